/*
 * Replacement for the app's HTTP library com.michael.corelib (written here, from its callers).
 */
package com.michael.corelib.internet.core;

import com.michael.corelib.internet.core.annotations.ConnectTimeOut;
import com.michael.corelib.internet.core.annotations.HttpHeaderRequiredParam;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.ReadTimeOut;
import com.michael.corelib.internet.core.annotations.RequiredParam;
import com.michael.corelib.internet.core.annotations.RestMethodUrl;
import com.michael.corelib.internet.core.annotations.URLRequireParam;
import com.michael.corelib.internet.core.annotations.WriteTimeOut;

import org.apache.http.HttpEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request to the server, described by annotations on the subclass and its superclasses:
 * {@link RestMethodUrl} with ${name} slots filled from the {@link URLRequireParam} fields,
 * {@link RequiredParam} fields as parameters, {@link HttpHeaderRequiredParam} fields as headers,
 * {@link HttpMethod} as the verb (GET where none is given) and the time-out annotations. The JSON
 * reply is read into T, the type argument given to RequestBase down the subclass chain.
 */
public abstract class RequestBase<T> {

    /**
     * The body the request supplies itself; null (the default) sends the parameters as a form.
     */
    public HttpEntity getHttpEntity() {
        return null;
    }

    /**
     * Builds what is sent from the annotated fields, the superclasses' first; a subclass's field
     * of the same name replaces its superclass's.
     */
    protected RequestEntity getRequestEntity() throws NetWorkException {
        RestMethodUrl restMethodUrl = getClass().getAnnotation(RestMethodUrl.class);
        if (restMethodUrl == null) {
            throw new NetWorkException(getClass().getName() + " has no @RestMethodUrl");
        }
        HttpMethod httpMethod = getClass().getAnnotation(HttpMethod.class);

        RequestEntity entity = new RequestEntity();
        entity.setMethod(httpMethod != null ? httpMethod.value().toUpperCase() : "GET");

        List<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> c = getClass(); c != RequestBase.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        Map<String, String> urlParams = new LinkedHashMap<String, String>();
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Object value = readField(field);
                URLRequireParam urlParam = field.getAnnotation(URLRequireParam.class);
                if (urlParam != null) {
                    urlParams.put(urlParam.value(), value == null ? "" : String.valueOf(value));
                }
                RequiredParam param = field.getAnnotation(RequiredParam.class);
                if (param != null) {
                    if (value == null) {
                        entity.getParams().remove(param.value());
                    } else {
                        entity.getParams().put(param.value(), String.valueOf(value));
                    }
                }
                HttpHeaderRequiredParam header = field.getAnnotation(HttpHeaderRequiredParam.class);
                if (header != null) {
                    if (value == null) {
                        entity.getHeaders().remove(header.value());
                    } else {
                        entity.getHeaders().put(header.value(), String.valueOf(value));
                    }
                }
                ConnectTimeOut connectTimeOut = field.getAnnotation(ConnectTimeOut.class);
                if (connectTimeOut != null) {
                    entity.setConnectTimeout(connectTimeOut.value());
                }
                ReadTimeOut readTimeOut = field.getAnnotation(ReadTimeOut.class);
                if (readTimeOut != null) {
                    entity.setReadTimeout(readTimeOut.value());
                }
                WriteTimeOut writeTimeOut = field.getAnnotation(WriteTimeOut.class);
                if (writeTimeOut != null) {
                    entity.setWriteTimeout(writeTimeOut.value());
                }
            }
        }

        String url = restMethodUrl.value();
        for (Map.Entry<String, String> slot : urlParams.entrySet()) {
            url = url.replace("${" + slot.getKey() + "}", slot.getValue());
        }
        entity.setUrl(url);
        entity.setHttpEntity(getHttpEntity());
        return entity;
    }

    private Object readField(Field field) throws NetWorkException {
        try {
            field.setAccessible(true);
            return field.get(this);
        } catch (IllegalAccessException e) {
            throw new NetWorkException("cannot read " + field, e);
        }
    }

    /**
     * T as the subclass chain binds it; Object where it stays unbound (a raw subclass).
     */
    Type getResponseType() {
        Map<TypeVariable<?>, Type> bindings = new HashMap<TypeVariable<?>, Type>();
        Class<?> c = getClass();
        while (c != RequestBase.class) {
            Type superType = c.getGenericSuperclass();
            Class<?> superClass = c.getSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] vars = superClass.getTypeParameters();
                for (int i = 0; i < vars.length; i++) {
                    Type arg = args[i];
                    if (arg instanceof TypeVariable && bindings.containsKey(arg)) {
                        arg = bindings.get(arg);
                    }
                    bindings.put(vars[i], arg);
                }
            }
            c = superClass;
        }
        Type type = bindings.get(RequestBase.class.getTypeParameters()[0]);
        return type == null || type instanceof TypeVariable ? Object.class : type;
    }
}
