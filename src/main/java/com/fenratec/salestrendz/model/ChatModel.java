package com.fenratec.salestrendz.model;

/**
 * A chat row. Declares no fields or methods, like ShopChatModel.
 */
public class ChatModel {

}
