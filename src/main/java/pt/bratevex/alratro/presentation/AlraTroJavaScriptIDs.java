package pt.bratevex.alratro.presentation;

/**
 * Container for AlraTro JavaScript file paths
 */
public class AlraTroJavaScriptIDs {

    /**
     * Relative path with no leading slash; keep it in step with the script's location in the web
     * resources.
     */
    public static final String SHOPPING_CART_JS_FILE = "js/shoppingCart.js";
}
