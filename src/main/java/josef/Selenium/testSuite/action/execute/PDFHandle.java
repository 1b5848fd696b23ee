/*
 * Checks that the page open in the browser is a PDF containing an expected text. It fetches the
 * document again from the current URL, extracts its text with PDFBox, and sets PASS if the value
 * appears anywhere in it, FAIL otherwise. Problems with the URL or with reading the document
 * become ERROR with the exception message. Reporting is left to the inherited reportAction.
 */
package josef.Selenium.testSuite.action.execute;

import com.relevantcodes.extentreports.LogStatus;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import josef.Selenium.testSuite.action.ActionAbstract;
import josef.Selenium.testSuite.action.ActionInterface;

import org.apache.pdfbox.pdfparser.PDFParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class PDFHandle extends ActionAbstract implements ActionInterface {
    private WebDriver driver;
    private String value;

    public PDFHandle(String action, String value, WebDriver driver) {
        this.driver = driver;
        this.value = value;
    }

    @Override
    public WebElement performAction() {
        try {
            final URL pdfUrl = new URL(driver.getCurrentUrl());

            // Only the path and query of the URL are checked, so /files/report.pdf?x=1 is accepted
            // and a PDF served from a path without .pdf is rejected as ERROR.
            if (!pdfUrl.getFile().contains(".pdf")) {
                throw new MalformedURLException("Document is not a valid PDF document");
            }
            final String pdfText;
            // The stream is opened directly by Java, outside the browser session, so the browser's
            // cookies are not sent with it.
            try (final BufferedInputStream pdfStream = new BufferedInputStream(pdfUrl.openStream())) {
                final PDFParser pdfParser = new PDFParser(pdfStream);
                pdfParser.parse();
                // try-with-resources closes both the stream and the parsed document, even when
                // text extraction throws.
                try (final PDDocument parsedDocument = pdfParser.getPDDocument()) {
                    pdfText = new PDFTextStripper().getText(parsedDocument);
                }
            }

            // This is a plain substring check, so case, spacing and line breaks in the extracted
            // text must match value exactly.
            if (pdfText.contains(value)) {
                this.result = LogStatus.PASS;
            } else {
                this.result = LogStatus.FAIL;
                this.message = "Expected value " + value + " did not match the text found in PDF: " + pdfUrl;
            }

        } catch (final MalformedURLException e) {
            this.result = LogStatus.ERROR;
            this.message = e.getMessage();
        } catch (final IOException e) {
            this.result = LogStatus.ERROR;
            this.message = e.getMessage();
        }

        return null; //don't search for web element, it's a bogus action.
    }
}
