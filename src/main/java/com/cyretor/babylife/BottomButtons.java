/*
 * Declares a class whose only method, createButtomButton, has an empty body.
 */
package com.cyretor.babylife;

public class BottomButtons{

    public void createButtomButton(){
    }

}
