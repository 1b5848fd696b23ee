/*
 * Calls Starter.main the way a user would: with no arguments, too many, an unknown mode, a missing
 * suite, a testcase with base URL and browser, a suite, and a regression with or without a name.
 * Workspace.console returns what a run prints, and Workspace.report returns the report named after
 * the suite or testcase file. Suite and regression sheets are written with Workspace.sheet from a
 * title row and rows built by step before each run.
 */
package josef.Selenium.testSuite;

import static java.util.Arrays.asList;
import static josef.Selenium.testSuite.Workspace.console;
import static josef.Selenium.testSuite.Workspace.report;
import static josef.Selenium.testSuite.Workspace.sheet;
import static josef.Selenium.testSuite.Workspace.statuses;
import static josef.Selenium.testSuite.Workspace.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

/**
 * Starter's modes, each as a user starts it.
 */
public class StarterTest {
    /**
     * Title row for suite sheets; a row with empty Browser and BaseURL cells reuses those of an
     * earlier row, as the suite test shows.
     */
    private static final String[] SUITE_TITLES = {"Browser", "BaseURL", "Testcase", "Execute", "Description"};

    @Before
    public void prepare() throws Exception {
        Workspace.prepare();
    }

    @Test
    public void withoutArgumentsOnlyLogs() throws Exception {
        assertTrue(console().contains("Starting the framework without any arguments is not supported"));
        // Four arguments are rejected and the count is printed.
        assertTrue(console("a", "b", "c", "d").contains("Too much arguments 4"));
    }

    @Test
    public void unknownArgumentAndMissingSuiteOnlyLog() throws Exception {
        assertTrue(console("replay").contains("Unknown argument replay. Exit"));
        assertTrue(console("rerun", "x").contains("Unknown argument rerun. Exit"));
        // A first argument that is not a known mode is rejected with one or two arguments; a suite
        // name that names no file only logs.
        assertTrue(console("suite", "nothing.xls").contains("Testsuite file does not exsist."));
    }

    @Test
    public void testcaseRunsInChrome() throws Exception {
        Starter.main(new String[] {"click.xls", Workspace.page("form.html"), "chrome"});
        assertEquals(asList("pass click", "pass verifytext"), statuses(report("click.xls")));
    }

    @Test
    public void suiteRunsRowsMarkedYesReusingBrowserAndBaseUrl() throws Exception {
        Workspace.testcase("title.xls", step("form", "verifytextexact", "title", "Test page", "yes"));
        // Rows are marked "yes", "no" and "YES": the "no" row is skipped with a log line, and
        // "YES" runs because the flag is read without regard to case.
        sheet("Testdata/Testsuites/marked.xls", SUITE_TITLES,
                step("chrome", Workspace.page("form.html"), "click.xls", "yes", "clicks"),
                step("", "", "title.xls", "no"),
                step("", "", "title.xls", "YES", "title"));
        String output = console("suite", "marked.xls");
        assertTrue(output.contains("Skipping testcase: title.xls"));
        String report = report("marked.xls");
        // Both testcases write to the one report named after the suite, so the statuses of the
        // first and third rows follow each other.
        assertEquals(asList("pass click", "pass verifytext", "pass verifytextexact"), statuses(report));
        assertTrue(report.contains("<strong>Description</strong> title"));
    }

    @Test
    public void regressionRunsEverySuiteInTheFolder() throws Exception {
        // Every suite file in the workspace is removed first, so a regression without a name runs
        // just the two created below.
        for (File suite : new File(Workspace.DIR, "Testdata/Testsuites").listFiles()) {
            suite.delete();
        }
        sheet("Testdata/Testsuites/first.xls", SUITE_TITLES, step("chrome", Workspace.page("form.html"), "click.xls", "yes"));
        sheet("Testdata/Testsuites/second.xls", SUITE_TITLES, step("chrome", Workspace.page("form.html"), "click.xls", "yes"));
        String output = console("regression");
        assertTrue(output.contains("Suite completed: first.xls"));
        assertTrue(output.contains("Suite completed: second.xls"));
        // Each suite gets its own report under its own file name; only the second one's statuses
        // are checked.
        assertEquals(asList("pass click", "pass verifytext"), statuses(report("second.xls")));
    }

    @Test
    public void regressionNameRunsTheListedSuites() throws Exception {
        sheet("Testdata/Testsuites/listed.xls", SUITE_TITLES, step("chrome", Workspace.page("form.html"), "click.xls", "yes"));
        sheet("Testdata/Testsuites/unlisted.xls", SUITE_TITLES, step("chrome", Workspace.page("form.html"), "click.xls", "yes"));
        // Regression sheets sit in Testdata/Regressions with testsuite and execute columns, and
        // "Yes" runs its suite.
        sheet("Testdata/Regressions/nightly.xls", new String[] {"Testsuite", "Execute"},
                step("listed.xls", "Yes"), step("unlisted.xls", "no"));
        String output = console("regression", "nightly.xls");
        assertTrue(output.contains("Suite completed: listed.xls"));
        // A suite marked "no" is not even logged, so its name must not appear anywhere in the
        // output.
        assertFalse(output.contains("unlisted.xls"));
        assertEquals(asList("pass click", "pass verifytext"), statuses(report("listed.xls")));
    }

    @Test
    public void unknownKeywordAndUnknownObjectAbortOnlyTheirTestcase() throws Exception {
        Workspace.testcase("unknownKeyword.xls",
                step("form", "fly", "", "", "yes"),
                step("form", "click", "click", "", "yes"));
        Workspace.testcase("unknownObject.xls",
                step("form", "click", "nowhere", "", "yes"),
                step("form", "click", "click", "", "yes"));
        sheet("Testdata/Testsuites/faults.xls", SUITE_TITLES,
                step("chrome", Workspace.page("form.html"), "unknownKeyword.xls", "yes"),
                step("", "", "unknownObject.xls", "yes"),
                step("", "", "click.xls", "yes"));
        console("suite", "faults.xls");
        String report = report("faults.xls");
        // The unknown keyword gives two fatal fly entries and an unknown click; the unknown object
        // gives an error and a fatal entry with no action name, then fatal click and unknown
        // click; click.xls still passes, so each abort stays inside its own testcase.
        assertEquals(asList("fatal fly", "fatal fly", "unknown click",
                "error ", "fatal ", "fatal click", "unknown click",
                "pass click", "pass verifytext"), statuses(report));
        assertTrue(report.contains("Action not implemented at Translator: fly"));
        assertTrue(report.contains("Object not found in ObjectMap: 'form' - 'nowhere'"));
        assertTrue(report.contains("Test aborted"));
    }
}
