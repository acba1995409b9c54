// Stand-in for the DIF framework: the JSON answer of a combo box (its options).
package pt.bratevex.dif.presentation.views.jsp.interfaces;

import pt.bratevex.dif.presentation.ajax.IJSONResponse;

public interface IJSONResponseComboBox extends IJSONResponse {
}
