package com.lanvatra.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): withdrawals — the amounts on offer, the
 * 支付宝 and WeChat accounts money goes to, the customer service, the withdrawal itself (taken
 * from 奖励余额 or 转发余额, see WalletState) with the phone and identity checks the settings ask
 * for, and the records.
 *
 * The checks answer these codes, which the app turns into its verification dialogs:
 * 361 no phone bound yet (the user binds one: api/withdrawal/send_sms, then
 * api/personal_information/user_mobile), 365 confirm the bound phone, 366 real name and ID card,
 * 367 both (api/withdrawal/verify_id_card_and_code, type 2 / 1 / 3).
 */
final class WithdrawEndpoints implements BackendServer.Area {

    @Override
    public void register(BackendServer server) {
        // ApiService.getMoneyListBean()
        server.get("api/money_list", call -> {
            BackendState.User user = call.user();
            WalletState wallets = WalletState.of(call.state);
            WalletState.Wallet wallet = wallets.wallet(user.id);
            Map<String, Object> service = new LinkedHashMap<>();
            service.put("cs_name", wallets.customerServiceName);
            service.put("type", wallets.customerServiceType);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("customer_service", service);
            data.put("sms_verify", wallets.smsVerify ? 1 : 0);
            data.put("mobile", user.mobile);
            data.put("list", options(wallets.rewardOptions, wallet));
            data.put("forward_list", options(wallets.forwardOptions, wallet));
            return data;
        });
        // ApiService.getAlipayBean()
        server.get("api/alipay_info", call -> {
            WalletState.Wallet wallet = WalletState.of(call.state).wallet(call.user().id);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("true_name", wallet.alipayName);
            data.put("alipay_account", wallet.alipayAccount);
            return data;
        });
        // ApiService.updateAlipayBean(true_name, alipay_account)
        server.put("api/alipay_info", call -> {
            WalletState.Wallet wallet = WalletState.of(call.state).wallet(call.user().id);
            String name = call.required("true_name").trim();
            String account = call.required("alipay_account").trim();
            if (!account.matches("1\\d{10}") && !account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new BackendServer.Failure(422, "支付宝账号应为手机号或邮箱");
            }
            wallet.alipayName = name;
            wallet.alipayAccount = account;
            return new BackendServer.Message("保存成功", null);
        });
        // ApiService.getWechatInfo(): the WeChat account of the user, if any
        server.get("api/wechat_info", call -> {
            AccountState.WechatAccount wechat = AccountState.of(call.state).wechatOfUser(call.user().id);
            return wechat == null ? null : nickname(wechat);
        });
        // ApiService.bindWechat(code): the auth code WeChat gave for the user's WeChat account
        server.post("api/bind_wechat", call -> {
            BackendState.User user = call.user();
            AccountState accounts = AccountState.of(call.state);
            AccountState.WechatAccount wechat = accounts.exchange(call.required("code"));
            if (wechat == null) {
                throw new BackendServer.Failure(422, "微信授权失败，请重新授权");
            }
            if (wechat.userId != 0 && wechat.userId != user.id) {
                throw new BackendServer.Failure(422, "该微信已绑定其他账号");
            }
            AccountState.WechatAccount old = accounts.wechatOfUser(user.id);
            if (old != null && old != wechat) {
                throw new BackendServer.Failure(422, "您已绑定其他微信");
            }
            wechat.userId = user.id;
            return new BackendServer.Message("绑定成功", nickname(wechat));
        });
        // ApiService.getWechatCodeBean(): csType 1 shows the name, otherwise the QR code
        server.get("api/customer/info", call -> {
            call.user();
            WalletState wallets = WalletState.of(call.state);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("csType", wallets.customerServiceType);
            data.put("csName", wallets.customerServiceName);
            data.put("csQrCode", wallets.customerServiceQrCode);
            return data;
        });
        // ApiService.withdrawCash(mobile, money_id, mode, account_type, device_id, sms_code)
        server.post("api/withdrawal", WithdrawEndpoints::withdraw);
        // ApiService.getWithdrawRecordList(state, page, account_type); no state: all records
        server.get("api/withdrawal", call -> {
            BackendState.User user = call.user();
            String state = call.param("state");
            String accountType = call.param("account_type");
            List<Object> rows = new ArrayList<>();
            for (WalletState.Withdrawal withdrawal : WalletState.of(call.state).withdrawals(user.id)) {
                if ((state == null || state.isEmpty() || state.equals(String.valueOf(withdrawal.state)))
                        && (accountType == null || accountType.isEmpty() || accountType.equals(String.valueOf(withdrawal.accountType)))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("amount", WalletState.yuan(withdrawal.cents));
                    row.put("mode", withdrawal.mode);
                    row.put("mode_title", "alipay".equals(withdrawal.mode) ? "支付宝" : "微信");
                    row.put("state", withdrawal.state);
                    row.put("remark", withdrawal.remark);
                    row.put("updated_at", WalletState.time(withdrawal.updated));
                    rows.add(row);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", GoodsEndpoints.page(rows, call.intParam("page", 1)));
            return data;
        });
        // ApiService.getSendSmsBean(mobile): the code for binding a phone to withdraw with
        server.post("api/withdrawal/send_sms", call -> {
            BackendState.User user = call.user();
            String mobile = LoginEndpoints.mobile(call);
            BackendState.User other = call.state.userByMobile(mobile);
            if (other != null && other != user) {
                throw new BackendServer.Failure(422, "该手机号已被其他账号绑定");
            }
            call.state.sendSmsCode(mobile);
            WalletState.of(call.state).wallet(user.id).pendingPhone = mobile;
            return new BackendServer.Message("验证码已发送", null);
        });
        // ApiService.getIdCardAndCodeBean(type, sms_code, id_card, true_name):
        // 1 real name and ID card, 2 the code sent to the bound phone, 3 both
        server.post("api/withdrawal/verify_id_card_and_code", call -> {
            BackendState.User user = call.user();
            int type = call.intParam("type", 0);
            if (type < 1 || type > 3) {
                throw new BackendServer.Failure(422, "type 格式错误");
            }
            WalletState.Wallet wallet = WalletState.of(call.state).wallet(user.id);
            String name = null;
            String idCard = null;
            if (type != 2) {
                name = call.required("true_name").trim();
                idCard = call.required("id_card").trim().toUpperCase();
                if (!validIdCard(idCard)) {
                    throw new BackendServer.Failure(422, "身份证号码有误");
                }
            }
            if (type != 1) {
                if (user.mobile == null) {
                    throw new BackendServer.Failure(361, "请先绑定手机号");
                }
                if (!call.state.useSmsCode(user.mobile, call.required("sms_code"))) {
                    throw new BackendServer.Failure(422, "验证码错误");
                }
                wallet.phoneChecked = true;
            }
            if (name != null) {
                wallet.trueName = name;
                wallet.idCard = idCard;
            }
            return new BackendServer.Message("验证成功", null);
        });
    }

    private static Object withdraw(Call call) {
        BackendState.User user = call.user();
        WalletState wallets = WalletState.of(call.state);
        WalletState.Wallet wallet = wallets.wallet(user.id);
        int accountType = call.intParam("account_type", 0);
        if (accountType != 1 && accountType != 2) {
            throw new BackendServer.Failure(422, "请选择提现的余额");
        }
        int moneyId = call.intParam("money_id", 0);
        WalletState.Option option = null;
        for (WalletState.Option o : accountType == 1 ? wallets.forwardOptions : wallets.rewardOptions) {
            if (o.id == moneyId) {
                option = o;
            }
        }
        if (option == null) {
            throw new BackendServer.Failure(422, "提现金额不存在");
        }
        String mode = call.required("mode");
        if ("alipay".equals(mode)) {
            if (wallet.alipayAccount == null) {
                throw new BackendServer.Failure(422, "请先绑定支付宝");
            }
        } else if ("wechat".equals(mode)) {
            if (AccountState.of(call.state).wechatOfUser(user.id) == null) {
                throw new BackendServer.Failure(422, "请先绑定微信");
            }
        } else {
            throw new BackendServer.Failure(422, "不支持的提现方式");
        }
        if (option.condition == 2 && wallet.onceTaken.contains(option.id)) {
            throw new BackendServer.Failure(422, "该金额仅限提现一次");
        }
        if (wallets.smsVerify) {
            String mobile = call.param("mobile");
            if (user.mobile == null || !user.mobile.equals(mobile)
                    || !call.state.useSmsCode(mobile, call.required("sms_code"))) {
                throw new BackendServer.Failure(422, "验证码错误");
            }
        }
        checkIdentity(call, user, wallets, wallet);
        long balance = accountType == 1 ? wallet.forwardBalance : wallet.balance;
        if (balance < option.cents) {
            throw new BackendServer.Failure(422, "余额不足");
        }

        if (accountType == 1) {
            wallet.forwardBalance -= option.cents;
        } else {
            wallet.balance -= option.cents;
        }
        if (option.condition == 2) {
            wallet.onceTaken.add(option.id);
        }
        long alipayBefore = wallets.alipayThisMonth(user.id);
        WalletState.Withdrawal withdrawal = wallets.addWithdrawal(user.id, option.cents, mode, accountType);
        WalletState.Entry entry = wallets.add(new WalletState.Entry(user.id, WalletState.SOURCE_WITHDRAW, 2, option.cents,
                "提现", ("alipay".equals(mode) ? "支付宝" : "微信") + "提现申请扣款", null, withdrawal.created));
        entry.mode = mode;

        Map<String, Object> data = new LinkedHashMap<>();
        boolean overMonthly = "alipay".equals(mode) && alipayBefore + option.cents > wallets.alipayMonthlyCents;
        if (overMonthly) {
            // the page where the user confirms it is them (camera) before this withdrawal is paid
            withdrawal.remark = "待验证";
            data.put("url", "http://127.0.0.1:" + BackendServer.PORT + "/webview/withdraw_verify.html?id=" + withdrawal.id);
        }
        data.put("pop", !overMonthly && wallets.customerServiceQrCode != null ? 1 : 0);
        data.put("qr_code", wallets.customerServiceQrCode);
        return new BackendServer.Message("提现申请已提交，请等待审核", data);
    }

    /** The phone and identity checks the settings ask for; a failure carries the dialog's code. */
    private static void checkIdentity(Call call, BackendState.User user, WalletState wallets, WalletState.Wallet wallet) {
        // a phone bound with the code of api/withdrawal/send_sms (user_mobile used that code up)
        if (!wallet.phoneChecked && wallet.pendingPhone != null && wallet.pendingPhone.equals(user.mobile)
                && call.state.smsCode(user.mobile) == null) {
            wallet.phoneChecked = true;
        }
        boolean needPhone = wallets.verifyPhone && !wallet.phoneChecked;
        // the switch the app reads from api/withdrawal/verify_identity
        boolean needIdentity = HomeState.of(call.state).verifyIdentity == 1 && wallet.idCard == null;
        if (needPhone && user.mobile == null) {
            throw new BackendServer.Failure(361, "为了您的转账安全，请先绑定手机号");
        }
        if (needPhone && needIdentity) {
            throw new BackendServer.Failure(367, "请完成实名认证和手机号验证");
        }
        if (needPhone) {
            throw new BackendServer.Failure(365, "请验证手机号");
        }
        if (needIdentity) {
            throw new BackendServer.Failure(366, "请先完成实名认证");
        }
    }

    private static List<Object> options(List<WalletState.Option> options, WalletState.Wallet wallet) {
        List<Object> list = new ArrayList<>();
        for (WalletState.Option option : options) {
            if (option.condition == 2 && wallet.onceTaken.contains(option.id)) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("selected", false);
            row.put("id", option.id);
            row.put("condition", option.condition);
            row.put("amount", option.cents % 100 == 0 ? String.valueOf(option.cents / 100) : WalletState.yuan(option.cents));
            row.put("point", option.point);
            list.add(row);
        }
        return list;
    }

    private static Map<String, Object> nickname(AccountState.WechatAccount wechat) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("nickname", wechat.nickname);
        return data;
    }

    /** An 18-digit ID card number with its check digit (GB 11643). */
    static boolean validIdCard(String idCard) {
        if (!idCard.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == idCard.charAt(17);
    }
}
