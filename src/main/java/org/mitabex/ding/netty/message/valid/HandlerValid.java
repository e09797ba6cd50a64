/*
 * Checks the credentials carried by an ExchangeMessage against the values in DingGlobalConfig. It
 * builds the error reply to send back, or returns null when the request passes.
 */
package org.mitabex.ding.netty.message.valid;

import org.apache.commons.lang3.StringUtils;
import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.netty.dto.ExchangeMessageCode;
import org.mitabex.ding.netty.message.ExchangeMessage;

public class HandlerValid {

    /**
     * Checks run in order and stop at the first failure: empty email, empty password, email
     * mismatch, password mismatch, and then the verification code.
     */
    public static ExchangeMessage validCtx(ExchangeMessage request) {
        if (StringUtils.isEmpty(request.getEmail())) {
            return ExchangeMessage.Instance(ExchangeMessageCode.TOAST_ERROR, "邮箱未填报", request.getUid());
        }
        else if (StringUtils.isEmpty(request.getUps())) {
            return ExchangeMessage.Instance(ExchangeMessageCode.TOAST_ERROR, "密码未填报", request.getUid());
        }
        else if (DingGlobalConfig.U_MAIL != null && !request.getEmail().equals(DingGlobalConfig.U_MAIL)) {
            return ExchangeMessage.Instance(ExchangeMessageCode.TOAST_ERROR, "邮箱错误", request.getUid());
        }
        else if (DingGlobalConfig.U_PS != null && !request.getUps().equals(DingGlobalConfig.U_PS)) {
            return ExchangeMessage.Instance(ExchangeMessageCode.TOAST_ERROR, "密码错误", request.getUid());
        }
        else if (StringUtils.isNotEmpty(DingGlobalConfig.U_VC)) {
            if (StringUtils.isEmpty(request.getUvc())) {
                return ExchangeMessage.Instance(ExchangeMessageCode.TOAST_ERROR, "验证码未填报", request.getUid());
            } else if (!request.getUvc().equals(DingGlobalConfig.U_VC)) {
                return ExchangeMessage.Instance(ExchangeMessageCode.TOAST_ERROR, "验证码错误", request.getUid());
            }
        }
        // Null means every check passed. Each non-null result already carries the request's uid
        // and the TOAST_ERROR code.
        return null;
    }
}
