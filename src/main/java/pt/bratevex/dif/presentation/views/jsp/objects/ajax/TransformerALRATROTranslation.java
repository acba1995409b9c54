/*
 * Hibernate result transformer that maps each result row onto a new instance of the result class
 * by position, ignoring the column aliases. The first column goes to the code attribute and every
 * later column to the description attribute.
 */
package pt.bratevex.dif.presentation.views.jsp.objects.ajax;

import org.hibernate.transform.AliasToBeanResultTransformer;

import pt.bratevex.utils.common.BeanInspector;

public class TransformerALRATROTranslation extends AliasToBeanResultTransformer {

	private static final long	serialVersionUID	= 1L;

	/**
	 * Kept here because the transformer builds instances itself instead of using the parent's
	 * alias-based mapping.
	 */
	private Class<?>			localResultClass	= null;

	private String				codeField;
	private String				descField;

	public TransformerALRATROTranslation(Class<?> resultClass, String codeField, String descField) {
		super(resultClass);

		localResultClass = resultClass;

		this.codeField = codeField;
		this.descField = descField;
	}

	@Override
	public Object transformTuple(Object[] tuple, String[] aliases) {
		Object obj = null;

		try {

			obj = localResultClass.newInstance();
			String field;

			// With three columns, the second and third both write to the description attribute, so
			// the third one's value is what remains.
			for (int i = 0; i < aliases.length; i++) {
				if (i == 0) {
					field = codeField;
				} else {
					field = descField;
				}

				obj = BeanInspector.setNestedAtributeValue(obj, field, tuple[i]);
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return obj;
	}

}
