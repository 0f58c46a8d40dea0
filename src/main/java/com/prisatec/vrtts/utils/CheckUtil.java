/*
 * Validates user-entered strings such as phone numbers, passwords, names, ages, codes, email
 * addresses and URLs. Every method except isPhoneNumCheck and isURL also shows a short Toast
 * through the application context describing the problem, so callers need a thread with a Looper.
 * The methods share no state; each returns true only when its value passes, so callers can chain
 * them and stop at the first false.
 */
package com.prisatec.vrtts.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.prisatec.vrtts.BaseApplication;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckUtil {

    /**
     * 检查证件图片是否存在
     */
    public static boolean isPathCheck(String path) {
        // Returns true only for a non-empty path that exists; a missing file returns false
        // silently, and only the empty case shows a Toast.
        boolean isPathCheck = false;
        if (!TextUtils.isEmpty(path)) {
            File tempFile = new File(path);
            if (tempFile.exists())
                isPathCheck = true;
        } else {
            Toast.makeText(BaseApplication.getApp(), "证件图片不能为空", Toast.LENGTH_SHORT).show();
        }
        return isPathCheck;
    }


    /**
     * 检查手机号码
     *
     * @param mobileNumber
     * @return 是否合法
     */
    public static boolean isMobileCheck(String mobileNumber) {
        // The pattern wants 1, then one of 3/4/5/7/8, then a digit and 4 to 8 more digits, so 7 to
        // 11 digits in all. For example, 13812345678 passes while 12812345678 fails on the second
        // digit.
        boolean isPhoneCheck = false;
        if (!TextUtils.isEmpty(mobileNumber)) {
            String expression = "^1[34578][0-9]\\d{4,8}$";
            Pattern pattern = Pattern.compile(expression);
            Matcher matcher = pattern.matcher(mobileNumber);
            if (!matcher.matches()) {
                Toast.makeText(BaseApplication.getApp(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            }
            isPhoneCheck = matcher.matches();
        } else {
            Toast.makeText(BaseApplication.getApp(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
        }

        return isPhoneCheck;
    }

    /**
     * 检查手机号是否合法
     *
     * @param mobileNumber
     * @return
     */
    public static boolean isPhoneNumCheck(String mobileNumber) {
        // Applies the same pattern as isMobileCheck but shows no Toast; an empty input returns
        // false.
        boolean isPhoneCheck = false;
        if (!TextUtils.isEmpty(mobileNumber)) {
            String expression = "^1[34578][0-9]\\d{4,8}$";
            Pattern pattern = Pattern.compile(expression);
            Matcher matcher = pattern.matcher(mobileNumber);
            isPhoneCheck = matcher.matches();
        }
        return isPhoneCheck;
    }

    /**
     * 密码checkl检查
     */
    public static boolean isPasswordCheck(String password) {
        // Only the character count is checked, with a minimum of 4; there is no upper bound and no
        // character rule.
        boolean isPasswordCheck = false;

        if (!TextUtils.isEmpty(password)) {
            if (password.length() >= 4)
                isPasswordCheck = true;
            else
                Toast.makeText(BaseApplication.getApp(), "密码不能少于4位", Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(BaseApplication.getApp(), "密码不能为空", Toast.LENGTH_SHORT).show();
        }

        return isPasswordCheck;
    }

    /**
     * Follows the same length rule as isPasswordCheck; only the messages name the original
     * password.
     */
    public static boolean isOldPasswordCheck(String password) {
        boolean isPasswordCheck = false;

        if (!TextUtils.isEmpty(password)) {
            if (password.length() >= 4)
                isPasswordCheck = true;
            else
                Toast.makeText(BaseApplication.getApp(), "原密码不能少于4位", Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(BaseApplication.getApp(), "原密码不能为空", Toast.LENGTH_SHORT).show();
        }

        return isPasswordCheck;
    }

    /**
     * Follows the same length rule as isPasswordCheck; only the messages name the new password.
     */
    public static boolean isNewPasswordCheck(String password) {
        boolean isPasswordCheck = false;

        if (!TextUtils.isEmpty(password)) {
            if (password.length() >= 4)
                isPasswordCheck = true;
            else
                Toast.makeText(BaseApplication.getApp(), "新密码不能少于4位", Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(BaseApplication.getApp(), "新密码不能为空", Toast.LENGTH_SHORT).show();
        }

        return isPasswordCheck;
    }


    /**
     * 检查两次密码是否一致
     *
     * @param newPassword
     * @param confirmPassword
     * @return
     */
    public static boolean isPasswordEqual(String newPassword, String confirmPassword) {
        // newPassword must be non-null or equals throws, while a null confirmPassword simply
        // compares unequal.
        boolean isPasswordEqual = newPassword.equals(confirmPassword);
        if (!isPasswordEqual) {
            Toast.makeText(BaseApplication.getApp(), "确认密码必须一致", Toast.LENGTH_SHORT).show();
        }
        return isPasswordEqual;
    }

    /**
     * 其他出特殊原因导致的原密码错误
     * @param newPassword 当前密码
     * @param confirmPassword 原密码
     * @return
     */
    public static boolean isSavePasswordEqual(String newPassword, String confirmPassword) {
        // Makes the same comparison as isPasswordEqual with a different message; per its doc, the
        // first argument is the current value and the second the stored original.
        boolean isPasswordEqual = newPassword.equals(confirmPassword);
        if (!isPasswordEqual) {
            Toast.makeText(BaseApplication.getApp(), "原密码错误", Toast.LENGTH_SHORT).show();
        }
        return isPasswordEqual;
    }

    /**
     * 检查用户姓名
     *
     * @param userName
     * @return
     */
    public static boolean isUserNameCheck(String userName) {
        // Accepts 2 to 16 characters; for example, "ab" passes, "a" is too short and 17 characters
        // are too long.
        boolean isUserNameCheck = false;

        if (!TextUtils.isEmpty(userName)) {
            if (userName.length() > 16) {
                Toast.makeText(BaseApplication.getApp(), "用户名过长", Toast.LENGTH_SHORT).show();
            } else if (userName.length() > 1) {
                isUserNameCheck = true;
            } else {
                Toast.makeText(BaseApplication.getApp(), "用户名太短", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(BaseApplication.getApp(), "用户名不能为空", Toast.LENGTH_SHORT).show();
        }

        return isUserNameCheck;

    }


    /**
     * 利用正则表达式判断字符串是否是数字
     *
     * @param age
     * @return
     */
    public static boolean isAgeCheck(String age) {
        // Accepts one or two digits (0 to 99, leading zero allowed) or exactly 100; "07" passes,
        // while "101" and "-1" fail.
        boolean isCodeCheck = false;

        if (!TextUtils.isEmpty(age)) {
            Pattern pattern = Pattern.compile("^([0-9]|[0-9]{2}|100)$");
            Matcher matcher = pattern.matcher(age);
            if (!matcher.matches()) {
                Toast.makeText(BaseApplication.getApp(), "年龄不合法", Toast.LENGTH_SHORT).show();
            } else {
                isCodeCheck = true;
            }

        } else {
            Toast.makeText(BaseApplication.getApp(), "年龄不能为空", Toast.LENGTH_SHORT).show();
        }
        return isCodeCheck;

    }

    /**
     * 检查验证码, 4位数字
     *
     * @param code
     * @return
     */
    public static boolean isCodeCheck(String code) {
        // Requires exactly four digits: "0123" passes, while "123" and "12345" fail.
        boolean isCodeCheck = false;

        if (!TextUtils.isEmpty(code)) {
            Pattern pattern = Pattern.compile("^([0-9]{4})$");
            Matcher matcher = pattern.matcher(code);
            if (!matcher.matches()) {
                Toast.makeText(BaseApplication.getApp(), "验证码不合法", Toast.LENGTH_SHORT).show();
            } else {
                isCodeCheck = true;
            }

        } else {
            Toast.makeText(BaseApplication.getApp(), "验证码不能为空", Toast.LENGTH_SHORT).show();
        }
        return isCodeCheck;
    }

    /**
     * Only non-emptiness is checked.
     */
    public static boolean isNameCheck(String name) {
        boolean isNameCheck = false;
        if (!TextUtils.isEmpty(name))
            isNameCheck = true;
        else
            Toast.makeText(BaseApplication.getApp(), "真实姓名不能为空", Toast.LENGTH_SHORT).show();

        return isNameCheck;
    }

    /**
     * 校验邮箱
     *
     * @param email
     * @return
     */
    public static boolean isEmailCheck(String email) {
        // The local part is letters, digits, underscore, hyphen or dot. The domain is either
        // dotted labels ending in a 2 to 4 letter or 1 to 3 digit suffix, or a bracketed address.
        // There is no empty check, so a null email throws.
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        if (!m.matches()) {
            Toast.makeText(BaseApplication.getApp(), "无效Email地址", Toast.LENGTH_SHORT).show();
        }
        return m.matches();
    }

    /**
     * 验证码
     *
     * @param valicode
     * @return
     */
    public static boolean isValiCodeCheck(String valicode) {
        // Looser than isCodeCheck: any 4 or more characters pass, not only digits, and the message
        // goes through MTost.
        boolean isValiCodeCheck = false;

        if (!TextUtils.isEmpty(valicode) && valicode.length() >= 4)
            isValiCodeCheck = true;
        else
            MTost.show(BaseApplication.getApp(), "请输入有效验证码");

        return isValiCodeCheck;
    }

    /**
     * 检查url是否正确
     *
     * @param url
     * @return
     */
    public static boolean isURL(String url) {
        String str =
                "((http|ftp|https)://)" + // 协议的url
                        "(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|" +   //服务器url或者域名
                        "([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))" +  //ip地址
                        "(:[0-9]{1,4})*" +  //端口
                        "(/[a-zA-Z0-9\\&%_\\./-~-]*)?" + //路由
                        "";

        Pattern pattern = Pattern.compile(str);
        Matcher matcher = pattern.matcher(url);  //匹配过程
        Loger.d("isURL " + matcher.matches());
        return matcher.matches();
    }

}
