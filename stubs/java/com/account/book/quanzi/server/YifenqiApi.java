/*
 * Replacement for the app's server, written here from the app's request and response classes
 * (com.account.book.quanzi.api and the other api packages).
 */
package com.account.book.quanzi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The instalment loan (api.yifenqi, paths yfq/...): the applicant's account (name, ID number,
 * debit card, mobile) opens an order; the order then takes the ID photos, the applicant's
 * information and the card the loan is paid to; products and their fees are offered for it; the
 * applied loan is confirmed with a code sent to the applicant's mobile (printed to the server's
 * log, as "loan code for ORDER: CODE"). Amounts are in cents. Replies take the shapes of
 * YiAccountResponseGet/Post, UploadFileResponse, InformationResponseGET/POST, BankResponse,
 * BankCardResponse, ProductsResponse, FeeResponse, ApplyResponse, LoanResponse,
 * FenqiDetailsResponse and LoansResponse.
 */
public class YifenqiApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** The information fields of InformationRequestPOST, kept per applicant. */
    private static final String[] INFORMATION = {"address", "cityCodes", "cityNames", "companyAddress",
            "companyCityCodes", "companyCityNames", "companyName", "companyTel", "contactMobile", "contactName",
            "contactRelation", "email", "emergencyMobile", "emergencyName", "emergencyRelation", "recommend"};

    /** Everything the loan endpoints keep: ServerState.yifenqi. */
    public static class State {
        public long nextOrder = 1;
        public List<Bank> banks = new ArrayList<Bank>();
        public List<Product> products = new ArrayList<Product>();
        /** User id -> the applicant. */
        public Map<String, Applicant> applicants = new LinkedHashMap<String, Applicant>();
        /** Order id -> the order. */
        public Map<String, Order> orders = new LinkedHashMap<String, Order>();
    }

    public static class Bank {
        public String bankCode;
        public String bankName;
    }

    public static class Product {
        public String productNo;
        public int periods;
        /** D, W or M. */
        public String periodUnit;
        public int minAmount;
        public int maxAmount;
        /** The service fee of one period, in thousandths of the amount. */
        public int feePerMille;
    }

    public static class Applicant {
        public String applicant;
        public String certNo;
        public String debitBank;
        public String debitCard;
        public String mobile;
        public String bankName;
        public Map<String, String> information;
    }

    public static class Order {
        public String orderId;
        public String userId;
        /** The image ids of certFirstImg, certSecondImg and nowPhoto. */
        public List<String> photos;
        public boolean information;
        /** The card the loan is paid to. */
        public String applicant;
        public String bankName;
        public String debitBank;
        public String debitCard;
        public String productNo;
        public int applyAmt;
        public int fee;
        public String applyDate;
        /** The code last sent for confirming, not used yet. */
        public String captcha;
        /** 0 applied and not confirmed, 1 confirmed (申请中). */
        public int constractStatus;
        public String contractNo;
    }

    /** The loan's routes, put in QuanZiServer's table. */
    static void register(Map<String, QuanZiServer.Handler> routes) {
        routes.put("GET yfq/user/account", YifenqiApi::account);
        routes.put("POST yfq/user/account", YifenqiApi::saveAccount);
        routes.put("POST yfq/user/cert", YifenqiApi::cert);
        routes.put("GET yfq/user/information", YifenqiApi::information);
        routes.put("POST yfq/user/information", YifenqiApi::saveInformation);
        routes.put("GET yfq/bank/banks", YifenqiApi::banks);
        routes.put("POST yfq/loan/bankcard", YifenqiApi::bankCard);
        routes.put("GET yfq/product/products", YifenqiApi::products);
        routes.put("POST yfq/product/fee", YifenqiApi::fee);
        routes.put("POST yfq/loan/apply", YifenqiApi::apply);
        routes.put("POST yfq/sms/cpatcha", YifenqiApi::sendCaptcha);
        routes.put("POST yfq/loan/confirm", YifenqiApi::confirm);
        routes.put("GET yfq/loan/details", YifenqiApi::details);
        routes.put("GET yfq/loan/loans", YifenqiApi::loans);
    }

    // ---- the applicant

    /** GET yfq/user/account: the account last saved; no data where none was. */
    public static JsonObject account(ApiCall call) throws ApiException {
        Applicant applicant = state(call).applicants.get(call.user().id);
        if (applicant == null || applicant.applicant == null) {
            return ApiCall.ok();
        }
        JsonObject data = new JsonObject();
        data.addProperty("applicant", applicant.applicant);
        data.addProperty("certNo", applicant.certNo);
        data.addProperty("debitBank", applicant.debitBank);
        data.addProperty("debitCard", applicant.debitCard);
        data.addProperty("mobile", applicant.mobile);
        data.addProperty("bankName", applicant.bankName);
        return ApiCall.data(data);
    }

    /**
     * POST yfq/user/account {applicant, certNo, debitBank, debitCard, mobile, bankName}: saves the
     * account and opens a new order, paid to that card until another is given.
     */
    public static JsonObject saveAccount(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        State state = state(call);
        String mobile = call.required("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiException(ApiException.BAD_REQUEST, "请正确填写手机号");
        }
        Applicant applicant = state.applicants.get(user.id);
        if (applicant == null) {
            applicant = new Applicant();
            state.applicants.put(user.id, applicant);
        }
        applicant.applicant = call.required("applicant");
        applicant.certNo = call.required("certNo");
        applicant.debitBank = bank(state, call.required("debitBank")).bankCode;
        applicant.debitCard = call.required("debitCard");
        applicant.mobile = mobile;
        applicant.bankName = call.required("bankName");
        Order order = new Order();
        order.orderId = "YFQ" + String.format("%08d", state.nextOrder++);
        order.userId = user.id;
        order.applicant = applicant.applicant;
        order.bankName = applicant.bankName;
        order.debitBank = applicant.debitBank;
        order.debitCard = applicant.debitCard;
        state.orders.put(order.orderId, order);
        return orderReply(order);
    }

    /** POST yfq/user/cert, multipart {orderId} with the parts certFirstImg, certSecondImg, nowPhoto. */
    public static JsonObject cert(ApiCall call) throws ApiException, IOException {
        Order order = order(call);
        String[] parts = {"certFirstImg", "certSecondImg", "nowPhoto"};
        List<String> photos = new ArrayList<String>();
        for (String part : parts) {
            ApiCall.FilePart file = call.file(part);
            if (file == null || file.data.length == 0) {
                throw new ApiException(ApiException.BAD_REQUEST, "缺少图片 " + part);
            }
            String imageId = AccountApi.randomHex(16);
            File target = call.uploadFile(imageId);
            target.getParentFile().mkdirs();
            Files.write(target.toPath(), file.data);
            ServerState.Upload upload = new ServerState.Upload();
            upload.userId = order.userId;
            upload.contentType = file.contentType != null ? file.contentType : "application/octet-stream";
            upload.fileName = file.fileName;
            upload.uploadedAt = System.currentTimeMillis();
            call.state.uploads.put(imageId, upload);
            photos.add(imageId);
        }
        order.photos = photos;
        return orderReply(order);
    }

    /** GET yfq/user/information: the information last saved; no data where none was. */
    public static JsonObject information(ApiCall call) throws ApiException {
        Applicant applicant = state(call).applicants.get(call.user().id);
        if (applicant == null || applicant.information == null) {
            return ApiCall.ok();
        }
        JsonObject data = new JsonObject();
        for (Map.Entry<String, String> field : applicant.information.entrySet()) {
            data.addProperty(field.getKey(), field.getValue());
        }
        return ApiCall.data(data);
    }

    /** POST yfq/user/information {orderId, the INFORMATION fields}; recommend may be empty. */
    public static JsonObject saveInformation(ApiCall call) throws ApiException {
        Order order = order(call);
        Map<String, String> information = new LinkedHashMap<String, String>();
        for (String name : INFORMATION) {
            information.put(name, "recommend".equals(name) ? call.param(name) : call.required(name));
        }
        if (!information.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiException(ApiException.BAD_REQUEST, "邮箱格式错误");
        }
        Applicant applicant = state(call).applicants.get(order.userId);
        applicant.information = information;
        order.information = true;
        return orderReply(order);
    }

    // ---- the card

    /** GET yfq/bank/banks */
    public static JsonObject banks(ApiCall call) throws ApiException {
        call.user();
        JsonArray list = new JsonArray();
        for (Bank bank : state(call).banks) {
            JsonObject b = new JsonObject();
            b.addProperty("bankName", bank.bankName);
            b.addProperty("bankCode", bank.bankCode);
            list.add(b);
        }
        JsonObject data = new JsonObject();
        data.add("bankList", list);
        return ApiCall.data(data);
    }

    /** POST yfq/loan/bankcard {applicant, bankName, debitBank, debitCard, orderId}: the card paid to. */
    public static JsonObject bankCard(ApiCall call) throws ApiException {
        Order order = order(call);
        Bank bank = bank(state(call), call.required("debitBank"));
        order.applicant = call.required("applicant");
        order.bankName = bank.bankName;
        order.debitBank = bank.bankCode;
        order.debitCard = call.required("debitCard");
        return orderReply(order);
    }

    // ---- products and fees

    /** GET yfq/product/products {orderId}: offered once the order has its photos and information. */
    public static JsonObject products(ApiCall call) throws ApiException {
        Order order = order(call);
        if (order.photos == null || !order.information) {
            throw new ApiException(ApiException.FORBIDDEN, "请先完成认证");
        }
        JsonArray list = new JsonArray();
        for (Product product : state(call).products) {
            JsonObject p = new JsonObject();
            p.addProperty("productNo", product.productNo);
            p.addProperty("periods", String.valueOf(product.periods));
            p.addProperty("periodUnit", product.periodUnit);
            p.addProperty("minAmount", product.minAmount);
            p.addProperty("maxAmount", product.maxAmount);
            list.add(p);
        }
        JsonObject data = new JsonObject();
        data.add("productList", list);
        return ApiCall.data(data);
    }

    /** POST yfq/product/fee {applyAmt, orderId, productNo}: the plan for that amount. */
    public static JsonObject fee(ApiCall call) throws ApiException {
        Order order = order(call);
        Product product = product(state(call), call.required("productNo"));
        int amount = amount(call, product);
        JsonObject plan = plan(product, amount, Calendar.getInstance());
        plan.addProperty("orderId", order.orderId);
        return ApiCall.data(plan);
    }

    /**
     * POST yfq/loan/apply {applyAmt, fee, orderId, periods, productNo}: applies for the loan; the
     * fee must be the one the plan has now.
     */
    public static JsonObject apply(ApiCall call) throws ApiException {
        Order order = order(call);
        if (order.constractStatus != 0) {
            throw new ApiException(ApiException.FORBIDDEN, "该订单已提交");
        }
        Product product = product(state(call), call.required("productNo"));
        if (!String.valueOf(product.periods).equals(call.required("periods"))) {
            throw new ApiException(ApiException.BAD_REQUEST, "分期数与产品不符");
        }
        int amount = amount(call, product);
        int fee = plan(product, amount, Calendar.getInstance()).get("fee").getAsInt();
        if (!String.valueOf(fee).equals(call.required("fee"))) {
            throw new ApiException(ApiException.BAD_REQUEST, "手续费已变化，请重新计算");
        }
        order.productNo = product.productNo;
        order.applyAmt = amount;
        order.fee = fee;
        order.applyDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        return ApiCall.data(loan(call, order));
    }

    // ---- confirming

    /** POST yfq/sms/cpatcha {orderId, mobile}: a code for confirming the applied loan. */
    public static JsonObject sendCaptcha(ApiCall call) throws ApiException {
        Order order = applied(call);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        order.captcha = code;
        QuanZiServer.log("loan code for " + order.orderId + " (" + call.required("mobile") + "): " + code);
        return ApiCall.ok();
    }

    /** POST yfq/loan/confirm {orderId, captcha}: the loan is confirmed and given a contract. */
    public static JsonObject confirm(ApiCall call) throws ApiException {
        Order order = applied(call);
        if (order.captcha == null || !order.captcha.equals(call.required("captcha"))) {
            throw new ApiException(ApiException.WRONG_CAPTCHA, "验证码错误");
        }
        order.captcha = null;
        if (order.constractStatus == 0) {
            order.constractStatus = 1;
            order.contractNo = "HT" + order.orderId.substring(3) + order.applyDate.replace("-", "");
        }
        return ApiCall.data(loan(call, order));
    }

    /** GET yfq/loan/details {orderId}: the repayment plan of the applied loan. */
    public static JsonObject details(ApiCall call) throws ApiException {
        Order order = applied(call);
        Calendar applied = Calendar.getInstance();
        try {
            applied.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(order.applyDate));
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
        return ApiCall.data(plan(product(state(call), order.productNo), order.applyAmt, applied));
    }

    /** GET yfq/loan/loans: the user's confirmed loans, newest first; status 0 while applying. */
    public static JsonObject loans(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        List<Order> orders = new ArrayList<Order>(state(call).orders.values());
        JsonArray list = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order order = orders.get(i);
            if (order.userId.equals(user.id) && order.contractNo != null) {
                JsonObject loan = new JsonObject();
                loan.addProperty("status", 0);
                loan.addProperty("amount", order.applyAmt);
                loan.addProperty("applyDate", order.applyDate);
                loan.addProperty("contractNo", order.contractNo);
                list.add(loan);
            }
        }
        return ApiCall.data(list);
    }

    // ---- shapes of the replies

    private static JsonObject orderReply(Order order) {
        JsonObject data = new JsonObject();
        data.addProperty("orderId", order.orderId);
        return ApiCall.data(data);
    }

    /** ApplyResponse / LoanResponse data. */
    private static JsonObject loan(ApiCall call, Order order) throws ApiException {
        Product product = product(state(call), order.productNo);
        Applicant applicant = state(call).applicants.get(order.userId);
        JsonObject data = new JsonObject();
        data.addProperty("actualAmt", order.applyAmt);
        data.addProperty("applicant", order.applicant);
        data.addProperty("applyAmt", order.applyAmt);
        data.addProperty("applyDate", order.applyDate);
        data.addProperty("constractStatus", order.constractStatus);
        data.addProperty("debitCard", order.debitCard);
        data.addProperty("fee", order.fee);
        data.addProperty("lenUnit", product.periodUnit);
        data.addProperty("mobile", applicant.mobile);
        data.addProperty("orderId", order.orderId);
        data.addProperty("periods", product.periods);
        data.addProperty("repayAmt", order.applyAmt + order.fee);
        return data;
    }

    /**
     * FeeResponse data: the fee is the product's rate of the amount each period; the amount and
     * fee are repaid in equal parts, the last period taking what the division leaves over. The
     * periods fall due one period unit after another from start; payDate is the day of the month.
     */
    private static JsonObject plan(Product product, int amount, Calendar start) {
        int eachFee = (int) ((long) amount * product.feePerMille / 1000);
        int fee = eachFee * product.periods;
        int repayAmt = amount + fee;
        int eachAmt = repayAmt / product.periods;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        JsonArray details = new JsonArray();
        Calendar due = (Calendar) start.clone();
        for (int i = 1; i <= product.periods; i++) {
            if ("D".equals(product.periodUnit)) {
                due.add(Calendar.DAY_OF_MONTH, 1);
            } else if ("W".equals(product.periodUnit)) {
                due.add(Calendar.WEEK_OF_YEAR, 1);
            } else {
                due.add(Calendar.MONTH, 1);
            }
            JsonObject period = new JsonObject();
            period.addProperty("eachAmt", i < product.periods ? eachAmt : repayAmt - eachAmt * (product.periods - 1));
            period.addProperty("payDate", format.format(due.getTime()));
            period.addProperty("periodNo", String.valueOf(i));
            details.add(period);
        }
        JsonObject data = new JsonObject();
        data.addProperty("actualAmt", amount);
        data.addProperty("eachAmt", eachAmt);
        data.addProperty("eachFee", eachFee);
        data.addProperty("fee", fee);
        data.addProperty("payDate", String.valueOf(start.get(Calendar.DAY_OF_MONTH)));
        data.addProperty("repayAmt", repayAmt);
        data.add("details", details);
        return data;
    }

    // ---- state

    /** The loan state, made with its banks and products where the data file has none. */
    private static State state(ApiCall call) {
        if (call.state.yifenqi == null) {
            State state = new State();
            String[][] banks = {{"ICBC", "工商银行"}, {"ABC", "农业银行"}, {"BOC", "中国银行"},
                    {"CCB", "建设银行"}, {"CMB", "招商银行"}};
            for (String[] b : banks) {
                Bank bank = new Bank();
                bank.bankCode = b[0];
                bank.bankName = b[1];
                state.banks.add(bank);
            }
            int[] periods = {3, 6, 12};
            for (int periodCount : periods) {
                Product product = new Product();
                product.productNo = "P" + periodCount + "M";
                product.periods = periodCount;
                product.periodUnit = "M";
                product.minAmount = 100000;
                product.maxAmount = 5000000;
                product.feePerMille = 8;
                state.products.add(product);
            }
            call.state.yifenqi = state;
        }
        return call.state.yifenqi;
    }

    /** The request's orderId, an order of the user's. */
    private static Order order(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        Order order = state(call).orders.get(call.required("orderId"));
        if (order == null || !order.userId.equals(user.id)) {
            throw new ApiException(ApiException.NOT_FOUND, "没有这个订单");
        }
        return order;
    }

    /** As order, for an order the loan was applied for. */
    private static Order applied(ApiCall call) throws ApiException {
        Order order = order(call);
        if (order.productNo == null) {
            throw new ApiException(ApiException.FORBIDDEN, "该订单尚未申请借款");
        }
        return order;
    }

    private static Bank bank(State state, String code) throws ApiException {
        for (Bank bank : state.banks) {
            if (bank.bankCode.equals(code)) {
                return bank;
            }
        }
        throw new ApiException(ApiException.BAD_REQUEST, "不支持该银行");
    }

    private static Product product(State state, String productNo) throws ApiException {
        for (Product product : state.products) {
            if (product.productNo.equals(productNo)) {
                return product;
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "没有这个产品");
    }

    /** applyAmt in cents, within the product's bounds and whole thousands of yuan. */
    private static int amount(ApiCall call, Product product) throws ApiException {
        long amount = call.requiredLong("applyAmt");
        if (amount < product.minAmount || amount > product.maxAmount) {
            throw new ApiException(ApiException.BAD_REQUEST, "借款金额超出范围");
        }
        if (amount % 100000 != 0) {
            throw new ApiException(ApiException.BAD_REQUEST, "借款金额应为1000元的整数倍");
        }
        return (int) amount;
    }
}
