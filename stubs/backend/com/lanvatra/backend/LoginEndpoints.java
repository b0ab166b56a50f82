package com.lanvatra.backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): phone login — an SMS code sent to a phone
 * (kept in BackendState, where a test reads it as the user reads the SMS), and the login with
 * that code, which finds or creates the user and gives it a token.
 */
final class LoginEndpoints implements BackendServer.Area {

    @Override
    public void register(BackendServer server) {
        // ApiService.getSmsCheckSwitchInfo(mobile)
        server.post("api/wx/send_sms", call -> {
            String mobile = mobile(call);
            call.state.sendSmsCode(mobile);
            return new BackendServer.Message("验证码已发送", null);
        });
        // ApiService.getMzUserInfo(mobile, sms_code, e, province, city)
        server.post("api/wx/sms_login", call -> {
            String mobile = mobile(call);
            if (!call.state.useSmsCode(mobile, call.required("sms_code"))) {
                throw new BackendServer.Failure(422, "验证码错误");
            }
            BackendState.User user = call.state.userByMobile(mobile);
            if (user == null) {
                user = call.state.createUser(mobile);
                // e: the inviter's code, from the install data or the clipboard
                BackendState.User inviter = call.param("e") == null ? null : call.state.userByInviteCode(call.param("e"));
                user.pid = inviter == null ? 0 : inviter.id;
            }
            if (call.param("province") != null) {
                user.province = call.param("province");
                user.city = call.param("city");
            }
            String token = call.state.login(user);
            return loginData(user, token);
        });
    }

    static String mobile(Call call) {
        String mobile = call.required("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new BackendServer.Failure(422, "手机号格式错误");
        }
        return mobile;
    }

    /** What a login answers: the token and the user. */
    static Map<String, Object> loginData(BackendState.User user, String token) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("id", user.id);
        data.put("pid", user.pid);
        data.put("name", user.name);
        data.put("mobile", user.mobile);
        data.put("avatar", user.avatar);
        data.put("invite_code", user.inviteCode);
        return data;
    }
}
