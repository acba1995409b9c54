// Stand-in for the DIF framework: the business check of a centrally authenticated user.
package pt.bratevex.dif.centralauth.interfaces;

import java.util.Map;

import pt.bratevex.dif.centralauth.impl.BusinessUserValidationResult;
import pt.bratevex.dif.controller.interfaces.IDIFContext;

public interface ICentralAuthenticationBusinessUserValidation {

    BusinessUserValidationResult isBusinessUserValid(Map<String, Object> userAttributes, IDIFContext context, String userName);
}
