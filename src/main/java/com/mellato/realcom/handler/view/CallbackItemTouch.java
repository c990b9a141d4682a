/*
 * Receives each drag step of a list row as its old and new adapter positions.
 */
package com.mellato.realcom.handler.view;

public interface CallbackItemTouch {

    void itemTouchOnMove(int oldPosition, int newPosition);
}
