/*
 * Takes the instalment loan from account details to a confirmed loan against the server from
 * GroupServerRule. quotaScreen walks the account, bank choice, ID photos, personal data and
 * complete screens, opening each one through next from the intent the previous screen started. It
 * returns the loan screen once a 3000 amount has been quoted. The tests then confirm with a code
 * the server writes to its log, or stop the server to see a failed quote and an oversized amount.
 * The helpers type and idle share the main looper: every typed value is followed by an idle so
 * text watchers have run.
 */
package com.account.book.quanzi.activity.yifenqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.account.book.quanzi.Config.BaseConfig;
import com.account.book.quanzi.R;
import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.server.QuanZiServer;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.StringUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The instalment loan, screen by screen against the replacement server: the account with its
 * bank, the ID photos, the personal data, the card paid to, the amount and its fee, the confirm
 * code, and the records.
 */
@RunWith(RobolectricTestRunner.class)
public class YifenqiFlowTest {

    /**
     * Provides the app, the server and its log, which holds the loan confirm code.
     */
    @Rule
    public GroupServerRule server = new GroupServerRule();

    /** The loan screen once the account, photos and data are in, quoting 3000 yuan. */
    private YifenqiActivity quotaScreen() throws IOException {
        // Storage permission is granted and the storage directory is created, because the photo
        // screen writes its files there.
        shadowOf(server.app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        new File(BaseConfig.storageDir).mkdirs();

        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        idle();
        type(verify, R.id.account_edittext_name, "张小明");
        type(verify, R.id.account_edittext_id_num, "110101199001011234");
        type(verify, R.id.account_edittext_bank_num, "6222021234567890");
        type(verify, R.id.account_edittext_phone_num, "13800001111");
        verify.findViewById(R.id.rl_bank_name).performClick();
        // Choosing a bank opens a separate screen, whose list is filled from a server reply.
        final BankSelectyActivity banks = next(verify, BankSelectyActivity.class);
        final RecyclerView bankList = (RecyclerView) banks.findViewById(R.id.bank_recycleview);
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bankList.getAdapter().getItemCount() > 0;
            }
        });
        // A RecyclerView creates no view holders until it is measured and laid out, so it is given
        // a 1080 by 1920 layout first.
        layout(bankList);
        // The second bank (position 1) is chosen, and choosing it finishes the bank screen.
        bankList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bank_item_layout).performClick();
        idle();
        assertTrue(banks.isFinishing());
        verify.findViewById(R.id.verify_next).performClick();
        UploadPhotoActivity upload = next(verify, UploadPhotoActivity.class);

        File photo = photo();
        // Each of the three ID slots is filled in the same way: the click starts a picker
        // activity, and the clipped photo is then handed back directly.
        for (int slot : new int[]{R.id.idcard_face, R.id.idcard_emblem, R.id.idcard_hand}) {
            upload.findViewById(slot).performClick();
            // The slot asks the gallery or the camera for a picture; the clipped one comes back here.
            assertNotNull(shadowOf(upload).getNextStartedActivity());
            upload.onImageClipped(photo.getPath());
        }
        // Waits until the three slots' files, numbered 1 to 3, all exist in the storage directory.
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new File(BaseConfig.storageDir + "/uploadPic3.jpeg").exists()
                        && new File(BaseConfig.storageDir + "/uploadPic1.jpeg").exists()
                        && new File(BaseConfig.storageDir + "/uploadPic2.jpeg").exists();
            }
        });
        upload.findViewById(R.id.upload_next).performClick();
        PersonalDataActivity data = next(upload, PersonalDataActivity.class);
        idle();
        type(data, R.id.personal_email, "xm@example.com");
        type(data, R.id.detail_address, "长安街1号");
        type(data, R.id.company_name, "某某公司");
        type(data, R.id.et_quhao, "010");
        type(data, R.id.et_guhua, "12345678");
        type(data, R.id.company_address, "长安街2号");
        type(data, R.id.relatives_name, "张父");
        type(data, R.id.relatives_phone, "13800002222");
        type(data, R.id.emergency_contact, "李四");
        type(data, R.id.emergency_phone, "13800003333");
        // The location and company-city pickers are confirmed with their preset choice.
        for (int picker : new int[]{R.id.rl_location, R.id.rl_company_city}) {
            data.findViewById(picker).performClick();
            idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.box_btn_ok).performClick();
        }
        // For both relation pickers, the first option in the dialog is chosen.
        for (int picker : new int[]{R.id.rl_relative_ship, R.id.rl_emergency_relatives}) {
            data.findViewById(picker).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((ViewGroup) dialog.findViewById(R.id.linearLayout)).getChildAt(0).performClick();
        }
        data.findViewById(R.id.data_complete).performClick();
        CompleteActivity complete = next(data, CompleteActivity.class);
        // The complete screen shows the account name that was entered earlier.
        assertEquals("张小明", ((EditText) complete.findViewById(R.id.account_edittext_name)).getText().toString());

        complete.findViewById(R.id.data_complete).performClick();
        final YifenqiActivity yifenqi = next(complete, YifenqiActivity.class);
        // Reaching the loan screen stores the "isLoan" flag in the app preferences.
        assertTrue(prefs(complete).getBoolean("isLoan", false));
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The quota comes from the server and is shown formatted, expected to be 50000.
                return DecimalFormatUtil.format(50000).equals(text(yifenqi, R.id.yifenqi_sum));
            }
        });
        // The name is masked to its last character.
        assertEquals("**明", text(yifenqi, R.id.name_info));
        // On this screen, the amount field has the id account_edittext_name.
        type(yifenqi, R.id.account_edittext_name, "3000");
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fee is filled in from the quote reply, ending in "元".
                return text(yifenqi, R.id.fee_count).endsWith("元");
            }
        });
        return yifenqi;
    }

    @Test
    public void applicationRunsFromAccountToConfirmedLoan() throws Exception {
        final YifenqiActivity yifenqi = quotaScreen();
        // 0.8% a month of 3000 yuan over the first product's 3 months.
        assertEquals(StringUtils.formatPrice("7200"), text(yifenqi, R.id.fee_count));
        yifenqi.findViewById(R.id.yifenqi_commit).performClick();
        ApplyConfirmActivity confirm = next(yifenqi, ApplyConfirmActivity.class);

        confirm.findViewById(R.id.btn_get).performClick();
        // Asking for the code stores the order id in the app preferences, and the server logs the
        // code against it.
        String orderId = prefs(yifenqi).getString("orderId", null);
        String code = loggedCode(orderId);
        // A wrong code is refused by the server and the screen stays.
        type(confirm, R.id.edit_cpatcha, code.equals("000000") ? "111111" : "000000");
        confirm.findViewById(R.id.apply_commit).performClick();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After a refused code, no screen is started.
        assertNull(shadowOf(confirm).peekNextStartedActivity());
        type(confirm, R.id.edit_cpatcha, code);
        confirm.findViewById(R.id.apply_commit).performClick();
        ApplyProcessActivity process = next(confirm, ApplyProcessActivity.class);
        assertEquals("申请中", text(process, R.id.label_status));
        // 307200 = 300000 + 7200: the 3000 yuan borrowed plus the 72 yuan fee, in cents.
        assertEquals(StringUtils.formatPrice("307200"), text(process, R.id.repayAmt));

        process.findViewById(R.id.total_repayment).performClick();
        final FenqiInfoActivity plan = next(process, FenqiInfoActivity.class);
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The three periods and the footer.
                return ((RecyclerView) plan.findViewById(R.id.fenqi_recycleview)).getAdapter().getItemCount() == 4;
            }
        });
        assertEquals(StringUtils.formatPrice("307200"), text(plan, R.id.repayAmt).replace(" ", ""));

        process.findViewById(R.id.yifenqi_record).performClick();
        final CreditRecordActivity records = next(process, CreditRecordActivity.class);
        final RecyclerView recordList = (RecyclerView) records.findViewById(R.id.credit_recyclerView);
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The confirmed loan is the one record listed.
                return recordList.getAdapter().getItemCount() == 1;
            }
        });
    }

    @Test
    public void aFailedQuoteDropsTheOldPlanAndAnAmountPastAnIntIsRefused() throws Exception {
        final YifenqiActivity yifenqi = quotaScreen();
        // With the server stopped, the next quote fails.
        QuanZiServer.stop();
        type(yifenqi, R.id.account_edittext_name, "4000");
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After a failed quote, the fee shows "0" instead of the previous fee.
                return "0".equals(text(yifenqi, R.id.fee_count));
            }
        });
        yifenqi.findViewById(R.id.rl_repayAmt).performClick();
        Intent plan = shadowOf(yifenqi).getNextStartedActivity();
        // The plan screen gets a repayment amount of 0 and no list of periods, so the earlier plan
        // is not carried over.
        assertEquals(0, plan.getIntExtra("repayAmt", -1));
        assertNull(plan.getSerializableExtra("arrayList"));

        // Over the limit, but the period dialog still takes it: 3,000,000,000 cents.
        type(yifenqi, R.id.account_edittext_name, "30000000");
        yifenqi.findViewById(R.id.rl_period).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.month_layout)).getChildAt(0).performClick();
        yifenqi.findViewById(R.id.yifenqi_commit).performClick();
        // Commit refuses the amount with "金额错误".
        assertEquals("金额错误", ShadowToast.getTextOfLatestToast());
    }

    /** The confirm code the server printed for the order. */
    private String loggedCode(final String orderId) {
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the server has logged a code for this order.
                return server.log.toString().contains("loan code for " + orderId);
            }
        });
        // The log line carries the order id, the phone number typed on the account screen, and the
        // code as digits.
        Matcher m = Pattern.compile("loan code for " + orderId + " \\(13800001111\\): (\\d+)").matcher(server.log.toString());
        assertTrue(m.find());
        return m.group(1);
    }

    private static SharedPreferences prefs(Activity activity) {
        // The loan screens keep their state in the "app_preference" preferences file.
        return activity.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
    }

    private static void idle() {
        // Runs all tasks posted to the main looper, including text watchers and posted replies.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // The idle after setText lets text watchers and any work they post run before the caller
        // goes on.
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void layout(View view) {
        // Both dimensions are EXACTLY 1080 by 1920, so the layout does not depend on the view's
        // own size rules.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The screen the activity started next (the reply may come from the server's thread), opened. */
    private static <T extends Activity> T next(final Activity from, Class<T> type) {
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A started intent without a component fails the check with the intent as the message,
        // instead of failing on a null.
        assertEquals(String.valueOf(intent), type.getName(), intent.getComponent() == null ? null : intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static File photo() throws IOException {
        File file = File.createTempFile("photo", ".jpeg");
        // A 60 by 40 bitmap saved as JPEG at quality 90 is used for each of the three ID photos.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }
}
