/*
 * Describes a GET request for the products of one order. The endpoint path is bound to the
 * api_method URL parameter and the order id is annotated as a required parameter. The class
 * defines no JSON body or entity of its own.
 */
package com.account.book.quanzi.api.yifenqi;

import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.RequiredParam;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

@HttpMethod("GET")
public class ProductsRequest extends TokenQuanZiRequest<ProductsResponse> {

    @URLRequireParam("api_method")
    private String api_method = "yfq/product/products";

    @RequiredParam("orderId")
    private String orderId;

    /**
     * The order id given here is the only payload. It is stored as given, so a null id stays until
     * setOrderId replaces it.
     */
    public ProductsRequest(String orderId) {
        this.orderId = orderId;
    }


    public String getApi_method() {
        return api_method;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setApi_method(String api_method) {
        this.api_method = api_method;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "ProductsRequest{" +
                "api_method='" + api_method + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
