// Stand-in for the DIF framework: runs the suite's @SanityCheckTest methods; a test that throws fails
// with the exception as its message.
package pt.bratevex.dif.sanitycheck;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import pt.bratevex.dif.sanitycheck.annotations.SanityCheckTest;

public abstract class AbstractSanityCheckTestSuite implements ISanityCheckTestSuite {

    public Map<String, TestResult> runTests() {
        Map<String, Method> tests = new TreeMap<>();
        for (Method m : getClass().getMethods())
            if (m.isAnnotationPresent(SanityCheckTest.class) && m.getParameterCount() == 0)
                tests.put(m.getName(), m);
        Map<String, TestResult> results = new LinkedHashMap<>();
        for (Map.Entry<String, Method> test : tests.entrySet()) {
            TestResult result;
            try {
                Object value = test.getValue().invoke(this);
                result = value instanceof TestResult ? (TestResult) value : new TestResult(ExecutionResult.PASSED);
            } catch (InvocationTargetException e) {
                result = new TestResult(ExecutionResult.FAILED);
                result.setErrorMessage(String.valueOf(e.getCause()));
            } catch (ReflectiveOperationException e) {
                result = new TestResult(ExecutionResult.FAILED);
                result.setErrorMessage(String.valueOf(e));
            }
            results.put(test.getKey(), result);
        }
        return results;
    }
}
