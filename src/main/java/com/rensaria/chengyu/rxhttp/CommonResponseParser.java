/*
 * RxHttp parser that unwraps a BaseResponse envelope. It reads the body as a BaseResponse of the
 * requested type and returns only its data. A code other than 200, or missing data, is thrown as a
 * ParseException that carries the code and the message.
 */
package com.rensaria.chengyu.rxhttp;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Response;

import rxhttp.wrapper.annotation.Parser;
import rxhttp.wrapper.entity.ParameterizedTypeImpl;
import rxhttp.wrapper.exception.ParseException;
import rxhttp.wrapper.parse.AbstractParser;

@Parser(name = "Response", wrappers = {List.class})
public class CommonResponseParser<T> extends AbstractParser<T> {

    protected CommonResponseParser() {
        super();
    }

    public CommonResponseParser(Type type) {
        super(type);
    }

    @Override
    public T onParse(okhttp3.Response response) throws IOException {
        // mType is the requested T. For example, List<String> is parsed as
        // BaseResponse<List<String>>.
        final BaseResponse<T> data = convert(response, ParameterizedTypeImpl.get(BaseResponse.class, mType));
        T result = data.getData();
        // Code 200 with null data is rejected too, so callers never receive a null result.
        if (data.getCode() != 200 || result == null) {
            throw new ParseException(String.valueOf(data.getCode()), data.getMsg(), response);
        }
        return result;
    }

}
