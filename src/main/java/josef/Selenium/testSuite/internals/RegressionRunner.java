package josef.Selenium.testSuite.internals;

import java.io.IOException;

/**
 * Runs the suites that Testdata/Regressions/NAME lists (columns: testsuite file name, execute
 * flag), in file order. Only rows marked "yes", in any case, are run.
 */
public class RegressionRunner {
    public RegressionRunner(String regressionName) throws IOException {
        Reader reader = new Reader(System.getProperty("user.dir") + "/Testdata/Regressions/" + regressionName);
        for (String[] suite : reader.getStepList()) {
            if (suite.length > 1 && "yes".equalsIgnoreCase(suite[1])) {
                Runner.log("Starting Suite: " + suite[0]);
                new SuiteRunner(suite[0]);
                Runner.log("Suite completed: " + suite[0]);
            }
        }
    }
}
