package com.lanvatra.backend;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): accounts — WeChat login (an auth code that
 * WeChat gave out, see AccountState.authorize), password login and reset, a new user or an old
 * phone account for a WeChat account, phone binding, nickname, the shield switch, the inviter's
 * code. SMS codes are the ones BackendState keeps; a wrong one is refused.
 */
final class AccountEndpoints implements BackendServer.Area {

    @Override
    public void register(BackendServer server) {
        // ApiService.getUserWXInfo(code, e, province, city, device_id)
        server.post("api/wx/login_post", call -> {
            AccountState accounts = AccountState.of(call.state);
            AccountState.WechatAccount wechat = accounts.exchange(call.required("code"));
            if (wechat == null) {
                throw new BackendServer.Failure(422, "微信授权失败，请重新授权");
            }
            BackendState.User user = wechat.userId == 0 ? null : call.state.user(wechat.userId);
            if (user == null) {
                // a phone account that is logged in (LoginActivityNew → "bind WeChat") gets this
                // WeChat account; without one a new user is made for it
                user = loggedInWithoutWechat(call);
            }
            Map<String, Object> redPacket = null;
            if (user == null) {
                user = newUser(call, null, call.param("e"));
                user.name = wechat.nickname;
                user.avatar = wechat.headimgurl;
                // the new user gets the red packet the login screen shows, into the reward balance
                redPacket = new LinkedHashMap<>();
                redPacket.put("amount", HomeState.of(call.state).newUserAmount);
                redPacket.put("red_packet_name", "新人红包");
                WalletState.of(call.state).earn(user.id, WalletState.SOURCE_TASK,
                        GoodsEndpoints.cents(HomeState.of(call.state).newUserAmount), "新人红包", "", null);
            }
            wechat.userId = user.id;
            if (call.param("province") != null) {
                user.province = call.param("province");
                user.city = call.param("city");
            }
            Map<String, Object> data = wechatLoginData(wechat, user, call.state.login(user));
            if (redPacket != null) {
                data.put("extra_data", Collections.singletonMap("red_packet", redPacket));
            }
            return data;
        });
        // ApiService.loginWithPassword(mobile, password, device_id)
        server.post("api/auth/login", call -> {
            BackendState.User user = call.state.userByMobile(LoginEndpoints.mobile(call));
            if (user == null || !AccountState.of(call.state).checkPassword(user.id, call.required("password"))) {
                throw new BackendServer.Failure(422, "手机号或密码错误");
            }
            return LoginEndpoints.loginData(user, call.state.login(user));
        });
        // ApiService.sendPlaintextPasswordSms(mobile): the forgotten password
        server.post("api/modify_password/send_sms", call -> sendCode(call, registered(call)));
        // ApiService.resetPassword(mobile, code, password, password_confirmation)
        server.put("api/modify_password", call -> {
            BackendState.User user = call.state.userByMobile(registered(call));
            checkCode(call, user.mobile, "code");
            return setPassword(call, user, call.required("password_confirmation"));
        });
        // ApiService.sendSms2Mobile(): a code to the logged-in user's own phone
        server.get("app/sms/reset_passwd", call -> {
            BackendState.User user = call.user();
            if (user.mobile == null) {
                throw new BackendServer.Failure(422, "请先绑定手机号");
            }
            return sendCode(call, user.mobile);
        });
        // ApiService.setLoginPasswordWithMobileAndCode(code, password)
        server.post("app/reset_passwd", call -> {
            BackendState.User user = call.user();
            if (user.mobile == null) {
                throw new BackendServer.Failure(422, "请先绑定手机号");
            }
            checkCode(call, user.mobile, "code");
            return setPassword(call, user, call.required("password"));
        });
        // ApiService.getUserInfo(user_we_chat_id, e): "新用户" — the account of this WeChat account
        server.post("api/wx/create_user", call -> {
            AccountState.WechatAccount wechat = wechat(call);
            BackendState.User user = wechat.userId == 0 ? null : call.state.user(wechat.userId);
            if (user == null) {
                user = newUser(call, null, call.param("e"));
                user.name = wechat.nickname;
                user.avatar = wechat.headimgurl;
                wechat.userId = user.id;
            }
            return LoginEndpoints.loginData(user, call.state.login(user));
        });
        // ApiService.getBindSms(mobile): code for linking an old phone account
        server.get("api/wx/send_bind_sms", call -> sendCode(call, registered(call)));
        // ApiService.bindSms2UserWeChatAccount(mobile, code, user_we_chat_id): "关联老用户"
        server.post("api/wx/bind", call -> {
            AccountState.WechatAccount wechat = wechat(call);
            BackendState.User user = call.state.userByMobile(registered(call));
            checkCode(call, user.mobile, "code");
            AccountState.WechatAccount old = AccountState.of(call.state).wechatOfUser(user.id);
            if (old != null && old != wechat) {
                throw new BackendServer.Failure(422, "该手机号已关联其他微信");
            }
            wechat.userId = user.id;
            return LoginEndpoints.loginData(user, call.state.login(user));
        });
        // ApiService.sendMobileSmsWithMobileNumber(mobile)
        server.post("api/login/send_sms", call -> sendCode(call, LoginEndpoints.mobile(call)));
        // ApiService.getTypeSmsBean(type, mobile)
        server.post("api/sms_code/send", call -> sendCode(call, LoginEndpoints.mobile(call)));
        // ApiService.loginSms(mobile, sms_code): finds or makes the phone account
        server.post("api/login/mobile", call -> {
            String mobile = LoginEndpoints.mobile(call);
            checkCode(call, mobile, "sms_code");
            BackendState.User user = call.state.userByMobile(mobile);
            if (user == null) {
                user = newUser(call, mobile, null);
            }
            Map<String, Object> data = LoginEndpoints.loginData(user, call.state.login(user));
            data.put("need_bind_wechat", AccountState.of(call.state).wechatOfUser(user.id) == null);
            return data;
        });
        // ApiService.bindMobileLogin(mobile, sms_code, uid): phone login that links the WeChat
        // account of that union id
        server.post("api/login/bind_mobile", call -> {
            AccountState.WechatAccount wechat = AccountState.of(call.state).wechatByUnionid(call.required("uid"));
            if (wechat == null) {
                throw new BackendServer.Failure(422, "微信信息不存在");
            }
            String mobile = LoginEndpoints.mobile(call);
            checkCode(call, mobile, "sms_code");
            BackendState.User user = call.state.userByMobile(mobile);
            if (user == null) {
                user = newUser(call, mobile, null);
            }
            wechat.userId = user.id;
            return LoginEndpoints.loginData(user, call.state.login(user));
        });
        // ApiService.updateUserMobile / updateUserMobileV1(mobile, code, id_card, true_name, mode)
        BackendServer.Handler bindMobile = call -> {
            BackendState.User user = call.user();
            String mobile = LoginEndpoints.mobile(call);
            checkCode(call, mobile, "code");
            BackendState.User other = call.state.userByMobile(mobile);
            if (other != null && other != user) {
                throw new BackendServer.Failure(422, "该手机号已被其他账号绑定");
            }
            user.mobile = mobile;
            return new BackendServer.Message("绑定成功", null);
        };
        server.post("api/personal_information/user_mobile", bindMobile);
        server.post("api/personal_information/user_mobile_v1", bindMobile);
        // ApiService.updateUserInfo(name): POST api/personal_information?action=userName
        server.post("api/personal_information", call -> {
            BackendState.User user = call.user();
            if (!"userName".equals(call.param("action"))) {
                throw new BackendServer.Failure(422, "不支持的修改");
            }
            String name = call.required("name").trim();
            if (name.isEmpty() || name.length() > 16) {
                throw new BackendServer.Failure(422, "昵称长度为1到16个字");
            }
            user.name = name;
            return new BackendServer.Message("修改成功", null);
        });
        // ApiService.getShieldInfo()
        server.get("api/auth/user_switch", call -> {
            BackendState.User user = call.user();
            AccountState accounts = AccountState.of(call.state);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("globalShieldSwitch", accounts.globalShieldSwitch);
            data.put("userShieldSwitch", accounts.shieldSwitch(user.id));
            return data;
        });
        // ApiService.updateUserSwitch(user_switch)
        server.post("api/auth/user_update_switch", call -> {
            BackendState.User user = call.user();
            AccountState accounts = AccountState.of(call.state);
            if (!accounts.globalShieldSwitch) {
                throw new BackendServer.Failure(422, "该功能暂未开放");
            }
            int on = call.intParam("user_switch", -1);
            if (on != 0 && on != 1) {
                throw new BackendServer.Failure(422, "user_switch 格式错误");
            }
            accounts.setShieldSwitch(user.id, on == 1);
            return null;
        });
        // ApiService.getFillInviteCode(invite_code): the inviter whose code it is becomes the master
        server.post("api/invite/perfect", call -> {
            BackendState.User user = call.user();
            BackendState.User inviter = call.state.userByInviteCode(call.required("invite_code").trim().toUpperCase());
            if (inviter == null) {
                throw new BackendServer.Failure(422, "邀请码不存在");
            }
            if (inviter == user) {
                throw new BackendServer.Failure(422, "不能填写自己的邀请码");
            }
            if (user.pid != 0) {
                throw new BackendServer.Failure(422, "已经填写过邀请码");
            }
            for (BackendState.User up = inviter; up != null; up = up.pid == 0 ? null : call.state.user(up.pid)) {
                if (up == user) {
                    throw new BackendServer.Failure(422, "不能填写自己徒弟的邀请码");
                }
            }
            user.pid = inviter.id;
            Map<String, Object> extra = new LinkedHashMap<>();
            // the menus' level (TeamState.menuLevel); the team invite is shared by pond owners
            int level = TeamState.of(call.state).menuLevel(user.id);
            extra.put("user_level", level);
            extra.put("team_menu", level == 3 || level == 99);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("extra_data", extra);
            return data;
        });
    }

    /** A new user; e (when given) is the inviter's code from the install data or the clipboard. */
    private static BackendState.User newUser(Call call, String mobile, String e) {
        BackendState.User user = call.state.createUser(mobile);
        BackendState.User inviter = e == null ? null : call.state.userByInviteCode(e.trim().toUpperCase());
        user.pid = inviter == null ? 0 : inviter.id;
        return user;
    }

    /** The user of the request's token when it has no WeChat account yet, else null. */
    private static BackendState.User loggedInWithoutWechat(Call call) {
        BackendState.User user;
        try {
            user = call.user();
        } catch (BackendServer.Failure notLoggedIn) {
            return null;
        }
        return AccountState.of(call.state).wechatOfUser(user.id) == null ? user : null;
    }

    /** The mobile parameter of a phone that has an account, else a failure. */
    private static String registered(Call call) {
        String mobile = LoginEndpoints.mobile(call);
        if (call.state.userByMobile(mobile) == null) {
            throw new BackendServer.Failure(422, "该手机号未注册");
        }
        return mobile;
    }

    private static AccountState.WechatAccount wechat(Call call) {
        AccountState.WechatAccount wechat = AccountState.of(call.state).wechat(call.required("user_we_chat_id"));
        if (wechat == null) {
            throw new BackendServer.Failure(422, "微信信息不存在，请重新授权");
        }
        return wechat;
    }

    private static BackendServer.Message sendCode(Call call, String mobile) {
        call.state.sendSmsCode(mobile);
        return new BackendServer.Message("验证码已发送", null);
    }

    private static void checkCode(Call call, String mobile, String param) {
        if (!call.state.useSmsCode(mobile, call.required(param))) {
            throw new BackendServer.Failure(422, "验证码错误");
        }
    }

    private static BackendServer.Message setPassword(Call call, BackendState.User user, String confirmation) {
        String password = call.required("password");
        if (!password.equals(confirmation)) {
            throw new BackendServer.Failure(422, "两次密码不一致");
        }
        if (password.length() < 6) {
            throw new BackendServer.Failure(422, "密码至少6位");
        }
        AccountState.of(call.state).setPassword(user.id, password);
        return new BackendServer.Message("密码修改成功", null);
    }

    /** What the WeChat login answers (UserWXInfoBean): the WeChat account, the user, the token. */
    private static Map<String, Object> wechatLoginData(AccountState.WechatAccount wechat, BackendState.User user, String token) {
        Map<String, Object> userData = new LinkedHashMap<>();
        userData.put("id", user.id);
        userData.put("pid", user.pid);
        userData.put("name", user.name);
        userData.put("mobile", user.mobile);
        userData.put("avatar", user.avatar);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", wechat.id);
        data.put("user_id", String.valueOf(user.id));
        data.put("openid", wechat.openid);
        data.put("unionid", wechat.unionid);
        data.put("nickname", wechat.nickname);
        data.put("headimgurl", wechat.headimgurl);
        data.put("province", user.province);
        data.put("city", user.city);
        data.put("user", userData);
        // bind 0: the WeChat account has its user, the app goes straight to the main screen
        data.put("bind", 0);
        data.put("token", token);
        return data;
    }
}
