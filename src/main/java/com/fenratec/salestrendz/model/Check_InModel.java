package com.fenratec.salestrendz.model;

/**
 * A check-in or check-out entry of a journey history, as the server sends it.
 */
public class Check_InModel {

}
