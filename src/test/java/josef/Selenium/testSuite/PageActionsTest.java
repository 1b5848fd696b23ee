/*
 * Runs each group of page actions as one testcase through Workspace.run, which takes a testcase
 * file name, a base URL and rows built by step from page, action, object, value and execute cells.
 * Workspace.statuses turns the report into one "status action" string per entry, and
 * Workspace.steps gives each entry's HTML for checks on values and messages. Most groups mix
 * passing steps with one failing or erroring step, so both outcomes and their report messages are
 * covered.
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

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import josef.Selenium.testSuite.internals.SuiteRunner;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.Before;
import org.junit.Test;

/**
 * The page actions, each group in one testcase on the test pages.
 */
public class PageActionsTest {
    @Before
    public void prepare() throws Exception {
        Workspace.prepare();
    }

    @Test
    public void clicksAndMouse() throws Exception {
        String report = run("mouse.xls", page("form.html"),
                step("form", "click", "click", "", "yes"),
                step("form", "verifytextexact", "out", "clicked", "yes"),
                step("form", "doubleclick", "double", "", "yes"),
                step("form", "verifytextexact", "out", "double-clicked", "yes"),
                step("form", "hover", "hover", "", "yes"),
                step("form", "verifytextexact", "out", "hovered", "yes"),
                step("form", "click", "missing", "", "yes"),
                step("form", "click", "click", "", "yes"));
        // After the click on the missing object fails, the next row is not run normally: it shows
        // up as a fatal entry and then an unknown entry, so eight rows give nine statuses.
        assertEquals(asList("pass click", "pass verifytextexact", "pass doubleclick", "pass verifytextexact",
                "pass hover", "pass verifytextexact", "fail click", "fatal click", "unknown click"), statuses(report));
        // Entry 6 is the seventh, the failed click, and its HTML carries the not-found message.
        assertTrue(steps(report).get(6).contains("Element not found"));
    }

    @Test
    public void typingHidesPasswords() throws Exception {
        String report = run("type.xls", page("form.html"),
                step("form", "type", "name", "Ann", "yes"),
                step("form", "verifytextexact", "name", "Ann", "yes"),
                step("form", "type", "password", "secret", "yes"),
                step("form", "verifytextexact", "password", "secret", "yes"));
        List<String> steps = steps(report);
        assertEquals(asList("pass type", "pass verifytextexact", "pass type", "pass verifytextexact"), statuses(report));
        assertTrue(steps.get(0).contains("<td>Value</td><td>Ann</td>"));
        // The password type step shows its Value cell as five asterisks, while the later
        // verifytextexact still passes, so only the report hides the typed text.
        assertTrue(steps.get(2).contains("<td>Value</td><td>*****</td>"));
    }

    @Test
    public void checkboxTicksAndUnticks() throws Exception {
        // The value is read without regard to case, since "Yes" and "yes" both tick; ticking an
        // already ticked box still passes, and "no" unticks it.
        assertEquals(asList("pass checkbox", "pass verifycheckbox", "pass checkbox", "pass checkbox", "pass verifycheckbox"),
                statuses(run("checkbox.xls", page("form.html"),
                        step("form", "checkbox", "agree", "Yes", "yes"),
                        step("form", "verifycheckbox", "agree", "yes", "yes"),
                        step("form", "checkbox", "agree", "yes", "yes"),
                        step("form", "checkbox", "agree", "no", "yes"),
                        step("form", "verifycheckbox", "agree", "no", "yes"))));
    }

    @Test
    public void navigationAndResize() throws Exception {
        // The base URL is the pages folder with form.html cut off, so getpage loads form.html
        // relative to it, while geturl takes a full URL.
        String report = run("navigate.xls", page("form.html").replace("form.html", ""),
                step("form", "getpage", "", "form.html", "yes"),
                step("form", "verifyurl", "", "pages/form.html", "yes"),
                step("form", "geturl", "", page("second.html"), "yes"),
                step("form", "verifytextexact", "title", "Second page", "yes"),
                step("form", "resize", "", "800x600", "yes"),
                step("form", "runscript", "", "document.getElementById('title').textContent = window.outerWidth + 'x' + window.outerHeight", "yes"),
                step("form", "verifytextexact", "title", "800x600", "yes"),
                step("form", "resize", "", "big", "yes"));
        // The script writes the window's outer size into the title, so the second verifytextexact
        // passing proves resize set 800x600; "big" is an error, not a fail.
        assertEquals(asList("pass getpage", "pass verifyurl", "pass geturl", "pass verifytextexact",
                "pass resize", "pass runscript", "pass verifytextexact", "error resize"), statuses(report));
        assertTrue(report.contains("Resize value 'big' is not of the form WIDTHxHEIGHT"));
    }

    @Test
    public void switchingTabsAndFrames() throws Exception {
        // Only the first ten statuses are compared; the step in the frame uses page "frame" for
        // its object, and the final switch to a missing frame fails.
        assertEquals(asList("pass click", "pass switchtotab", "pass verifytextexact", "pass switchtotab", "pass verifytextexact",
                "pass switchtoiframe", "pass verifytextexact", "pass switchtodefault", "pass verifytextexact", "fail switchtoiframe"),
                statuses(run("switch.xls", page("form.html"),
                        step("form", "click", "tab", "", "yes"),
                        step("form", "switchtotab", "", "1", "yes"),
                        step("form", "verifytextexact", "title", "Second page", "yes"),
                        step("form", "switchtotab", "", "0", "yes"),
                        step("form", "verifytextexact", "title", "Test page", "yes"),
                        step("form", "switchtoiframe", "frame", "", "yes"),
                        step("frame", "verifytextexact", "inner", "Inside the frame", "yes"),
                        step("form", "switchtodefault", "", "", "yes"),
                        step("form", "verifytextexact", "title", "Test page", "yes"),
                        step("form", "switchtoiframe", "missing", "", "yes"))).subList(0, 10));
    }

    @Test
    public void alerts() throws Exception {
        String report = run("alerts.xls", page("form.html"),
                step("form", "click", "alert", "", "yes"),
                step("form", "alertverifytext", "", "Hello", "yes"),
                step("form", "alertauthenticate", "", "user:secret", "yes"),
                step("form", "click", "confirm", "", "yes"),
                step("form", "alertdismiss", "", "", "yes"),
                step("form", "verifytextexact", "out", "cancelled", "yes"),
                step("form", "click", "prompt", "", "yes"),
                step("form", "alerttype", "", "Bob", "yes"),
                step("form", "alertaccept", "", "", "yes"),
                step("form", "verifytextexact", "out", "Hi Bob", "yes"),
                step("form", "alertaccept", "", "", "yes"),
                step("form", "click", "alert", "", "yes"),
                step("form", "alertverifytext", "", "Goodbye", "yes"));
        // Authenticating against a plain alert is an error; after the prompt is accepted no alert
        // is left, so the second alertaccept fails, and the reopened alert still reads Hello, so
        // expecting Goodbye fails.
        assertEquals(asList("pass click", "pass alertverifytext", "error alertauthenticate", "pass click", "pass alertdismiss",
                "pass verifytextexact", "pass click", "pass alerttype", "pass alertaccept", "pass verifytextexact",
                "fail alertaccept", "pass click", "fail alertverifytext"), statuses(report));
        assertTrue(report.contains("No alert present"));
        assertTrue(report.contains("Expected alert text 'Goodbye' but found 'Hello'"));
    }

    @Test
    public void screenshotGoesIntoTheReport() throws Exception {
        String step = steps(run("screenshot.xls", page("form.html"), step("form", "screenshot", "", "", "yes"))).get(0);
        assertTrue(step.startsWith("pass screenshot"));
        // The image path runs from just past "src='" (5 characters) up to and including ".png" (4
        // characters); for src='screenshots/a.png' it gives screenshots/a.png.
        String image = step.substring(step.indexOf("src='") + 5, step.indexOf(".png'", step.indexOf("src='")) + 4);
        assertTrue(image.startsWith("screenshots/"));
        // The file must exist under the dated report folder and be non-empty.
        assertTrue(new File(Workspace.DIR + "/Testdata/Reports/" + SuiteRunner.getReportDateDirectory() + image).length() > 0);
    }

    @Test
    public void bufferedValuesResolveInLaterValuesAndDynamicObjects() throws Exception {
        // buffer with an empty object and "name:value" stores the literal value; with an object,
        // the value names the slot that gets that element's text, so "heading" gets the title
        // text; ${nobody} is never set and stays in the text unchanged.
        String report = run("buffer.xls", page("form.html"),
                step("form", "buffer", "", "who:Ann", "yes"),
                step("form", "type", "name", "Hi ${who}", "yes"),
                step("form", "verifytextexact", "name", "Hi Ann", "yes"),
                step("form", "buffer", "title", "heading", "yes"),
                step("form", "type", "name", "${heading} ${nobody}", "yes"),
                step("form", "verifytextexact", "name", "Test page ${nobody}", "yes"),
                step("form", "buffer", "", "index:2", "yes"),
                step("form", "verifytextexact", "item(${index})", "two", "yes"));
        assertEquals(asList("pass buffer", "pass type", "pass verifytextexact", "pass buffer", "pass type",
                "pass verifytextexact", "pass buffer", "pass verifytextexact"), statuses(report));
        // The buffered 2 is put into the dynamic object item(${index}), and the report shows the
        // XPath it became.
        assertTrue(steps(report).get(7).contains("(//li[@class='item'])[2]"));
    }

    @Test
    public void selectInDropdownAndRadios() throws Exception {
        // Radios match the value regardless of case, since LARGE is selected and large verifies;
        // Purple is not an option, so the last select fails.
        assertEquals(asList("pass select", "pass verifyselect", "pass select", "pass verifyselect", "fail select"),
                statuses(run("select.xls", page("form.html"),
                        step("form", "select", "colour", "Green", "yes"),
                        step("form", "verifyselect", "colour", "Green", "yes"),
                        step("form", "select", "size", "LARGE", "yes"),
                        step("form", "verifyselect", "size", "large", "yes"),
                        step("form", "select", "colour", "Purple", "yes"))));
    }

    @Test
    public void runscriptFromCellAndFile() throws Exception {
        Files.write(Paths.get(Workspace.DIR, "Testdata/Uploads/script.js"), "document.getElementById('out').textContent = 'from file';".getBytes("UTF-8"));
        // The script that throws fails its own step only; the page keeps the text from the file
        // script, so the last check passes.
        assertEquals(asList("pass runscript", "pass verifytextexact", "pass runscript", "pass verifytextexact", "fail runscript", "pass verifytextexact"),
                statuses(run("script.xls", page("form.html"),
                        step("form", "runscript", "", "document.getElementById('out').textContent = 'from cell';", "yes"),
                        step("form", "verifytextexact", "out", "from cell", "yes"),
                        step("form", "runscript", "", "file://script.js", "yes"),
                        step("form", "verifytextexact", "out", "from file", "yes"),
                        step("form", "runscript", "", "throw new Error('broken');", "yes"),
                        step("form", "verifytextexact", "out", "from file", "yes"))));
    }

    @Test
    public void verifytextpdfReadsTheOpenDocument() throws Exception {
        // Builds a one-page PDF whose only text is "Invoice 42", drawn in 12-point Helvetica at
        // (100, 700).
        File pdf = new File(Workspace.DIR, "invoice.pdf");
        try (PDDocument document = new PDDocument()) {
            PDPage pdfPage = new PDPage();
            document.addPage(pdfPage);
            try (PDPageContentStream content = new PDPageContentStream(document, pdfPage)) {
                content.beginText();
                content.setFont(PDType1Font.HELVETICA, 12);
                content.moveTextPositionByAmount(100, 700);
                content.drawString("Invoice 42");
                content.endText();
            }
            document.save(pdf);
        }
        String report = run("pdf.xls", page("form.html"),
                step("form", "verifytextpdf", "", "Invoice 42", "yes"),
                step("form", "geturl", "", pdf.toURI().toString(), "yes"),
                step("form", "verifytextpdf", "", "Invoice 42", "yes"),
                step("form", "verifytextpdf", "", "Invoice 43", "yes"));
        // On the HTML page, verifytextpdf is an error because the page isn't a PDF; after geturl
        // opens the file it passes, and "Invoice 43" fails.
        assertEquals(asList("error verifytextpdf", "pass geturl", "pass verifytextpdf", "fail verifytextpdf"), statuses(report));
        assertTrue(report.contains("Document is not a valid PDF document"));
        // The passing check must leave no mismatch message for the text it found.
        assertFalse(report.contains("Invoice 42 did not match"));
    }
}
