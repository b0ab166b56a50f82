package com.lanvatra.backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Part of the backend stand-in (see BackendServer): inviting and sharing — the invite links and the
 * poster data (both carry the user's invite code), the team QR code (a PNG drawn here), the
 * reports the share flows send, and the invite records with their reward: an invited user
 * (BackendState.User.pid) brings the inviter rewardCents once the invitee's first withdrawal has
 * been paid (WalletState); the reward is credited to 奖励余额 when the inviter's records are next read.
 */
final class InviteEndpoints implements BackendServer.Area {

    static final String BASE = "http://127.0.0.1:" + BackendServer.PORT + "/";

    @Override
    public void register(BackendServer server) {
        // ApiService.getPoster(): the poster's texts and the invite link its QR code carries
        server.get("api/poster", call -> {
            BackendState.User user = call.user();
            String money = GoodsEndpoints.yuan(WalletState.of(call.state).earned(user.id, 0));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("url", inviteUrl(user, false));
            data.put("nickname", user.name);
            data.put("today_time", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
            data.put("money", money);
            int team = HomeEndpoints.teamSize(call.state, user);
            data.put("designation", team >= 10 ? "团队长" : team >= 1 ? "推广达人" : "新人");
            data.put("shaitu_one", "<p style=\"text-align:center\">" + user.name + " 已累计赚取 <b>" + money + "</b> 元</p>");
            data.put("shaitu_two", "<p style=\"text-align:center\">已邀请 <b>" + team + "</b> 位好友一起赚钱</p>");
            data.put("shaitu_three", "<p style=\"text-align:center\">扫码填写邀请码 <b>" + user.inviteCode + "</b></p>");
            return data;
        });
        // ApiService.getDiscountInvite(): sent before each poster share
        server.get("api/poster/discountInvite", call -> {
            BackendState.User user = call.user();
            InviteState.of(call.state).posterShares.merge(user.id, 1, Integer::sum);
            return null;
        });
        // ApiService.reportExternalStat(bag_name): the user starts downloading a share helper
        server.get("api/externalStat", call -> {
            BackendState.User user = call.user();
            String bagName = call.required("bag_name");
            List<String> list = InviteState.of(call.state).downloads.computeIfAbsent(user.id, k -> new ArrayList<>());
            if (!list.contains(bagName)) {
                list.add(bagName);
            }
            return null;
        });
        // ApiService.getInviteUrlpond(): the team (agent) invite page
        server.get("api/pond/invite_url", call -> shareUrl(call.user(), true));
        // ApiService.getInviteUrl(): the invite page
        server.get("api/get_invite_url", call -> shareUrl(call.user(), false));
        // ApiService.getQrcodeBean(): the team QR code image
        server.get("api/auth/pond_qrcode", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("url", BASE + "webview/pond_qrcode.png?e=" + call.user().inviteCode);
            return data;
        });
        // the image that answer points at (QrcodeDialogFragment loads it): the team invite link as a QR code
        server.get("webview/pond_qrcode.png", call -> {
            BackendState.User user = call.state.userByInviteCode(call.required("e"));
            if (user == null) {
                throw new BackendServer.Failure(404, "邀请码不存在");
            }
            return new BackendServer.Page(qrCode(inviteUrl(user, true)));
        });
        // ApiService.getInviteRecordStat()
        server.get("api/invite_record/common_stat", call -> {
            BackendState.User user = call.user();
            InviteState invite = settle(call.state, user);
            int invited = 0;
            int withdrawn = 0;
            for (BackendState.User other : call.state.users()) {
                if (other.pid == user.id) {
                    invited++;
                    withdrawn += invite.rewarded.contains(other.id) ? 1 : 0;
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total_get_amount", GoodsEndpoints.yuan(withdrawn * invite.rewardCents));
            data.put("total_not_amount", GoodsEndpoints.yuan((invited - withdrawn) * invite.rewardCents));
            data.put("invite_num", invited);
            data.put("first_withdrawal_num", withdrawn);
            return data;
        });
        // ApiService.getInviteUserBean(state, page): state 0 未到账, 1 已到账
        server.get("api/invite_record", call -> {
            BackendState.User user = call.user();
            InviteState invite = settle(call.state, user);
            boolean got = call.intParam("state", 0) == 1;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            List<Object> rows = new ArrayList<>();
            for (BackendState.User other : call.state.users()) {
                if (other.pid == user.id && invite.rewarded.contains(other.id) == got) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("name", other.name);
                    row.put("mobile", other.mobile == null ? "" : other.mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                    row.put("created_at", format.format(new Date(other.createdAt)));
                    row.put("avatar", other.avatar);
                    rows.add(0, row);
                }
            }
            return GoodsEndpoints.listPage(rows, call);
        });
    }

    /** Credits the rewards of invitees whose first withdrawal has been paid since the last look. */
    static InviteState settle(BackendState state, BackendState.User inviter) {
        InviteState invite = InviteState.of(state);
        WalletState wallets = WalletState.of(state);
        for (BackendState.User other : state.users()) {
            if (other.pid != inviter.id || invite.rewarded.contains(other.id)) {
                continue;
            }
            for (WalletState.Withdrawal withdrawal : wallets.withdrawals(other.id)) {
                if (withdrawal.state == 2) {
                    invite.rewarded.add(other.id);
                    wallets.earn(inviter.id, WalletState.SOURCE_TASK, invite.rewardCents, "邀请奖励",
                            other.name + " 完成首次提现", null);
                    break;
                }
            }
        }
        return invite;
    }

    /** The text as a QR code PNG, 300 px square. */
    private static byte[] qrCode(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String inviteUrl(BackendState.User user, boolean team) {
        return BASE + (team ? "webview/team-invite.html?e=" : "webview/invite.html?e=") + user.inviteCode;
    }

    private static Map<String, Object> shareUrl(BackendState.User user, boolean team) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("url", inviteUrl(user, team));
        data.put("title", user.name + " 邀请你一起看资讯赚零花钱");
        data.put("desc", "填写邀请码 " + user.inviteCode + "，阅读、分享都有奖励");
        data.put("img", BASE + "webview/invite-icon.png");
        data.put("share_title", team ? "组队赚钱" : "邀请好友");
        data.put("share_type", 1);
        data.put("is_show_desc", 1);
        return data;
    }
}
