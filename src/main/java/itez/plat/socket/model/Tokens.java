package itez.plat.socket.model;

import itez.plat.socket.model.base.BaseTokens;

/**
 * Token
 **/
public class Tokens extends BaseTokens<Tokens> {}
