/*
 * Covers templates: import runs another testcase file inside the current one, and while runs a
 * template once per row of a CSV in Testdata/Testdata, with that row's values substituted into
 * ${...} placeholders. A sixth step cell names a child test in the report. A while value without
 * colons errors and aborts only its own testcase within a suite.
 */
package josef.Selenium.testSuite;

import static java.util.Arrays.asList;
import static josef.Selenium.testSuite.Workspace.page;
import static josef.Selenium.testSuite.Workspace.run;
import static josef.Selenium.testSuite.Workspace.statuses;
import static josef.Selenium.testSuite.Workspace.step;
import static josef.Selenium.testSuite.Workspace.steps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;

/**
 * Templates run by import and by while over test data, and child tests.
 */
public class TemplatesTest {
    @Before
    public void prepare() throws Exception {
        Workspace.prepare();
    }

    @Test
    public void importRunsTheTemplateAndReportsEachStepOnce() throws Exception {
        Workspace.testcase("fill.xls",
                step("form", "type", "name", "from template", "yes"),
                step("form", "verifytextexact", "name", "from template", "yes"));
        String report = run("import.xls", page("form.html"),
                step("form", "import", "", "fill.xls", "yes"),
                step("form", "verifytextexact", "name", "from template", "yes"));
        // The template's two steps come first in the report, and the import entry comes third,
        // after them, carrying the template's name.
        assertEquals(asList("pass type", "pass verifytextexact", "pass import", "pass verifytextexact"), statuses(report));
        assertTrue(steps(report).get(2).contains("Template: fill.xls"));
    }

    @Test
    public void whileRunsTheTemplateForEachTestdataRow() throws Exception {
        // The header names the columns title, user and second; the first cell of each row is its
        // title, and the trailing comma leaves the second row's "second" value empty.
        Files.write(Paths.get(Workspace.DIR, "Testdata/Testdata/users.csv"), "title,user,second\nfirst,Ann,A1\nsecond,Bob,\n".getBytes("UTF-8"));
        Workspace.testcase("login.xls",
                step("form", "type", "name", "${user}", "yes"),
                step("form", "type", "name", "${user} ${second}", "yes"),
                step("form", "verifytextexact", "name", "${user} ${second}", "yes"));
        String report = run("while.xls", page("form.html"), step("form", "while", "", "testdata:users.csv:login.xls", "yes"));
        // The second row leaves ${second} empty, so its last two steps are skipped.
        assertEquals(asList("pass type", "pass type", "pass verifytextexact", "pass type"), statuses(report));
        // Each data row becomes a child node named after its title cell, holding the values typed
        // for that row.
        assertTrue(report.matches("(?s).*test-node-name'>first<.*<td>Ann A1</td>.*test-node-name'>second<.*<td>Bob</td>.*"));
    }

    @Test
    public void sixthColumnStartsAChildTest() throws Exception {
        String report = run("child.xls", page("form.html"),
                step("form", "click", "click", "", "yes", "Clicking"),
                step("form", "verifytext", "out", "clicked", "yes", ""),
                step("form", "verifytext", "title", "Test", "yes", "Checking"));
        assertEquals(asList("pass click", "pass verifytext", "pass verifytext"), statuses(report));
        // Each non-empty sixth cell opens a new child test named by it, and following steps land
        // in it until the next name.
        assertTrue(report.matches("(?s).*test-node-name'>Clicking<.*<td>clicked</td>.*test-node-name'>Checking<.*<td>Test</td>.*"));
        // An empty sixth cell keeps the step in the open child test.
        assertFalse(report.contains("test-node-name'><"));
    }

    @Test
    public void whileWithoutColonsAbortsOnlyItsTestcase() throws Exception {
        // "testdata" has no colons, unlike the three colon-separated parts of
        // "testdata:users.csv:login.xls" above, so while cannot split it.
        Workspace.testcase("badWhile.xls",
                step("form", "while", "", "testdata", "yes"),
                step("form", "click", "click", "", "yes"));
        Workspace.sheet("Testdata/Testsuites/badWhile.xls", new String[] {"Browser", "BaseURL", "Testcase", "Execute"},
                step("chrome", page("form.html"), "badWhile.xls", "yes"),
                step("chrome", page("form.html"), "click.xls", "yes"));
        Workspace.console("suite", "badWhile.xls");
        String report = Workspace.report("badWhile.xls");
        // The failed while gives an error entry, then a fatal entry and an unknown click for its
        // testcase, while click.xls in the next suite row still passes.
        assertEquals(asList("error while", "fatal while", "unknown click", "pass click", "pass verifytext"), statuses(report));
        assertTrue(report.contains("Please provide three parameters"));
    }
}
