package com.prisatec.vrtts.response.bean;

/**
 * Answer to registration and to a profile update.
 */
public class RegisterRsp extends ResponseHeader {
}
