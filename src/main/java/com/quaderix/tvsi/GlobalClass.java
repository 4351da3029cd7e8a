/*
 * Holds one string flag in the application object so the web page callbacks and the retry button
 * can share it.
 */
package com.quaderix.tvsi;

import android.app.Application;

public class GlobalClass extends Application {
	 
    private String errorBtnClicked;
 
    public String getErrorBtnClicked(){
        return errorBtnClicked;
    }
 
    public void setErrorBtnClicked(String name){
        this.errorBtnClicked = name;
    }
}
