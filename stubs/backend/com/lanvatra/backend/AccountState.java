package com.lanvatra.backend;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): the account area's own state — WeChat
 * accounts and the auth codes WeChat hands out for them, login passwords, the "shield" switch.
 * Kept in BackendState (area state), so BackendServer.reset() clears it with the users.
 */
public final class AccountState {

    /** A WeChat account as WeChat reports it, and the app user it logs in as (0 while none). */
    public static final class WechatAccount {
        /** user_we_chat_id: the backend's id of this WeChat account. */
        public final String id;
        public final String openid;
        public final String unionid;
        public String nickname;
        public String headimgurl;
        public int userId;

        WechatAccount(String id, String openid, String nickname, String headimgurl) {
            this.id = id;
            this.openid = openid;
            this.unionid = "u_" + openid;
            this.nickname = nickname;
            this.headimgurl = headimgurl;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, WechatAccount> wechatById = new LinkedHashMap<>();
    /** auth codes WeChat gave out and the WeChat account (openid, nickname, avatar) each is for. */
    private final Map<String, String[]> authCodes = new HashMap<>();
    private final Map<Integer, String> passwords = new HashMap<>();
    private final Map<Integer, Boolean> shieldSwitches = new HashMap<>();
    /** the backend's global setting: whether users may switch the shield at all. */
    public boolean globalShieldSwitch = true;

    public static AccountState of(BackendState state) {
        return state.area(AccountState.class, AccountState::new);
    }

    /**
     * What WeChat does when its user confirms the app's login request: hands out a one-time auth
     * code for that WeChat account; the backend exchanges it in api/wx/login_post.
     */
    public synchronized String authorize(String openid, String nickname, String headimgurl) {
        String code = Long.toString(Math.abs(random.nextLong()), 36);
        authCodes.put(code, new String[]{openid, nickname, headimgurl});
        return code;
    }

    /** Exchanges an auth code (once) for the WeChat account it was given for, or null. */
    synchronized WechatAccount exchange(String code) {
        String[] who = authCodes.remove(code);
        return who == null ? null : account(who[0], who[1], who[2]);
    }

    /** The backend's record of a WeChat account (made on its first login), with WeChat's current profile. */
    public synchronized WechatAccount account(String openid, String nickname, String headimgurl) {
        WechatAccount account = wechatByOpenid(openid);
        if (account == null) {
            account = new WechatAccount(String.valueOf(wechatById.size() + 1), openid, nickname, headimgurl);
            wechatById.put(account.id, account);
        } else {
            account.nickname = nickname;
            account.headimgurl = headimgurl;
        }
        return account;
    }

    public synchronized WechatAccount wechat(String id) {
        return id == null ? null : wechatById.get(id);
    }

    public synchronized WechatAccount wechatByOpenid(String openid) {
        for (WechatAccount account : wechatById.values()) {
            if (account.openid.equals(openid)) {
                return account;
            }
        }
        return null;
    }

    public synchronized WechatAccount wechatByUnionid(String unionid) {
        for (WechatAccount account : wechatById.values()) {
            if (account.unionid.equals(unionid)) {
                return account;
            }
        }
        return null;
    }

    public synchronized WechatAccount wechatOfUser(int userId) {
        for (WechatAccount account : wechatById.values()) {
            if (account.userId == userId) {
                return account;
            }
        }
        return null;
    }

    public synchronized void setPassword(int userId, String password) {
        passwords.put(userId, password);
    }

    public synchronized boolean checkPassword(int userId, String password) {
        String kept = passwords.get(userId);
        return kept != null && kept.equals(password);
    }

    public synchronized boolean shieldSwitch(int userId) {
        return Boolean.TRUE.equals(shieldSwitches.get(userId));
    }

    public synchronized void setShieldSwitch(int userId, boolean on) {
        shieldSwitches.put(userId, on);
    }
}
