/*
 * Captures the page, writes it as a PNG file under a screenshots folder in the report's date
 * folder, and attaches it to SuiteRunner.parentTest. getScreenshot and getRelativePath both go
 * through reportFolder, so the written file and the link put into the report agree. The HTML
 * returned by addScreenCapture becomes the step's message. IO or wait interruptions during this
 * give ERROR with the exception message.
 */
package josef.Selenium.testSuite.action.execute;

import com.relevantcodes.extentreports.LogStatus;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import josef.Selenium.testSuite.action.ActionAbstract;
import josef.Selenium.testSuite.action.ActionInterface;
import josef.Selenium.testSuite.internals.SuiteRunner;

import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.WebElement;

/**
 * Captures the page as a PNG in a screenshots folder beside the current report.
 */
public class Screenshot extends ActionAbstract implements ActionInterface {
    private WebDriver driver;

    public Screenshot(List<WebElement> elementList, WebDriver driver) {
        this.driver = driver;
    }

    @Override
    public WebElement performAction() {
        try {
            // getScreenshot must run first, as its returned file is what the relative link is
            // built from.
            this.message = SuiteRunner.parentTest.addScreenCapture(getRelativePath(getScreenshot()));
            this.result = LogStatus.PASS;
        } catch (IOException | InterruptedException e) {
            this.result = LogStatus.ERROR;
            this.message = e.getMessage();
        }
        return null;
    }

    public File getScreenshot() throws IOException, InterruptedException {
        File folder = new File(reportFolder(), "screenshots");
        // mkdirs returns false when the folder already exists, and that result is ignored; if the
        // folder really cannot be made, createTempFile throws IOException.
        folder.mkdirs();
        // createTempFile puts a unique random part between prefix and suffix, so screenshots in
        // one folder do not overwrite each other.
        File target = File.createTempFile("screenshot-", ".png", folder);
        try {
            // WebDriverException from the capture is wrapped in IOException so that
            // performAction's catch reports it as ERROR.
            Files.write(target.toPath(), ((TakesScreenshot) driver).getScreenshotAs(OutputType.BYTES));
        } catch (WebDriverException e) {
            throw new IOException("Unable to take screenshot: " + e.getMessage(), e);
        }
        return target;
    }

    /**
     * The path of file relative to the report's HTML file.
     */
    public String getRelativePath(File file) {
        // Both paths are made absolute before relativize, which needs them of the same kind; a
        // file at <reportFolder>/screenshots/screenshot-123.png gives
        // screenshots/screenshot-123.png.
        return Paths.get(reportFolder()).toAbsolutePath().relativize(file.toPath().toAbsolutePath()).toString();
    }

    private String reportFolder() {
        return SuiteRunner.reportDirectory + "/" + SuiteRunner.getReportDateDirectory();
    }
}
