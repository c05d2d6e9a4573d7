package com.fenratec.salestrendz.model;

/**
 * The user part of a journey history, as the server sends it.
 */
public class ModelUserInfoJourney {

}
