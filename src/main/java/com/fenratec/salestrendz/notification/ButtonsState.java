/*
 * Lists three button visibility states: none, left shown, or right shown.
 */
package com.fenratec.salestrendz.notification;

enum ButtonsState {
    GONE,
    LEFT_VISIBLE,
    RIGHT_VISIBLE
}
