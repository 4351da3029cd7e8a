package com.quaderix.tvsi;

import android.app.Application;

public class GlobalClass extends Application {
	 
    /**
     * Shared across activities through the application object; holds "true" or "false" as text and
     * is null until first set.
     */
    private String errorBtnClicked;
 
    public String GETerrorBtnClicked(){
        return errorBtnClicked;
    }
 
    public void SETerrorBtnClicked(String name){
        this.errorBtnClicked = name;
    }
}
