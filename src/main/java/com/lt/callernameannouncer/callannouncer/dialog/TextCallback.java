/*
 * Single-method callback that receives a dialog's text result.
 */
package com.lt.callernameannouncer.callannouncer.dialog;

public interface TextCallback {
    void onResult(String text);

}
