/*
 * Package-private constants for the terminal helpers: the switch, domain and token read from
 * EProp, the remote server root, and a one-slot key array that check-in overwrites at runtime.
 */
package itez.kit.terminal;

import itez.kit.EProp;

abstract class TerminalCommon {

    static final boolean SUPPORT = EProp.TerminalSupport;
    static final String DOMAIN = EProp.TerminalDomain;
    static final String TOKEN = EProp.TerminalToken;

    static final String SERVER_ROOT = "https://terminal.example";

    /**
     * 存放终端秘钥<br>
     * 服务器公钥KEYS[0]<br>
     */
    static final String[] KEYS = {
            ""
    };

}
