import com.sap.ejbql.EJBQLParser;
import com.sap.ejbql.EJBQLParsingContext;
import com.sap.ejbql.SchemaManager;
import com.sap.ejbql.tree.Query;
import com.sap.ejbql.tree.Type;
import com.sap.ejbql.tree.TypeManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Parses the query given as the first argument against a small schema; the other arguments are
 * the types of its input parameters ?1, ?2, ... Prints the normalized query, its return type and
 * the parameter types, or the error messages (exit code 1).
 */
public class ParseQuery {

	/**
	 * The caller's part: the schema, held in memory. Each bean maps its fields to a CMP type name,
	 * or, for a CMR field, to "1 Bean" (single-valued) or "N Bean" (collection-valued).
	 */
	static class Schema implements SchemaManager {
		private final Map<String, Map<String, String>> beans = new HashMap<String, Map<String, String>>();

		Schema() {
			bean("Customer", "name", "java.lang.String", "age", "int", "rating", "double",
					"vip", "boolean", "since", "java.util.Date", "invoices", "N Invoice");
			bean("Invoice", "number", "int", "total", "java.math.BigDecimal", "paid", "boolean",
					"customer", "1 Customer", "products", "N Product");
			bean("Product", "name", "java.lang.String", "price", "double", "invoices", "N Invoice");
		}

		private void bean(String name, String... fields) {
			Map<String, String> map = new HashMap<String, String>();
			for (int i = 0; i < fields.length; i += 2) {
				map.put(fields[i], fields[i + 1]);
			}
			beans.put(name, map);
		}

		private String field(String bean, String field) {
			Map<String, String> fields = beans.get(bean);
			return fields == null ? null : fields.get(field);
		}

		private boolean isCmr(String bean, String field) {
			String type = field(bean, field);
			return type != null && (type.startsWith("1 ") || type.startsWith("N "));
		}

		public boolean classExists(String className) { return "java.util.Collection".equals(className); }
		public boolean beanExists(String name) { return beans.containsKey(name); }
		public boolean beanHasCmpField(String bean, String field) { return field(bean, field) != null && !isCmr(bean, field); }
		public boolean beanHasCmrField(String bean, String field) { return isCmr(bean, field); }
		public boolean isSingleValued(String bean, String field) { return isCmr(bean, field) && field(bean, field).startsWith("1 "); }
		public boolean isCollectionValued(String bean, String field) { return isCmr(bean, field) && field(bean, field).startsWith("N "); }
		public String getCmpFieldType(String bean, String field) { return beanHasCmpField(bean, field) ? field(bean, field) : null; }

		/** A collection's class, or the local interface of the related bean. */
		public String getCmrFieldType(String bean, String field) {
			if (!isCmr(bean, field)) return null;
			return isCollectionValued(bean, field) ? "java.util.Collection" : getCmrFieldBaseType(bean, field) + "Local";
		}

		public String getCmrFieldBaseType(String bean, String field) { return isCmr(bean, field) ? field(bean, field).substring(2) : null; }
		public boolean isEjbName(String name) { return name.endsWith("Bean") && beanExists(name.substring(0, name.length() - 4)); }

		/** Each bean has the local interface Local (CustomerLocal, ...); there are no remote ones. */
		public String getBeanFromLocal(String name) {
			String bean = name.endsWith("Local") ? name.substring(0, name.length() - 5) : null;
			return bean != null && beanExists(bean) ? bean : null;
		}

		public String getBeanFromRemote(String name) { return null; }
	}

	public static void main(String[] args) {
		if (args.length == 0) {
			System.err.println("usage: ParseQuery \"<query>\" [input parameter type ...]");
			System.exit(2);
		}
		EJBQLParsingContext ctx = new EJBQLParsingContext(new TypeManager(new Schema()));
		ctx.setQueryString(args[0]);
		ctx.setInputParams(Arrays.copyOfRange(args, 1, args.length));
		Query query = new EJBQLParser(ctx).parse();
		if (ctx.getNofErrors() > 0) {
			System.out.print(ctx.getErrorMessages());
			System.exit(1);
		}
		System.out.println(query);
		System.out.println("returns " + query.getSelect().getReturnType());
		Type[] types = ctx.getInputParameters().getInputParameterTypes();
		for (int i = 0; i < types.length; i++) {
			System.out.println("?" + (i + 1) + " " + types[i]);
		}
	}
}
