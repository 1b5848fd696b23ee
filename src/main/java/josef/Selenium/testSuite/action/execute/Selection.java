/*
 * Selects a dropdown option by visible text, or clicks the radio buttons or checkboxes whose value
 * matches, and then checks that the selection took effect. The constructor takes the elements
 * found for the current object, and it reports FAIL and aborts the test when the list is empty.
 * performAction branches on the first element's tag name. Any exception raised during the action
 * becomes FAIL with the exception's message.
 */
package josef.Selenium.testSuite.action.execute;

import com.relevantcodes.extentreports.LogStatus;

import java.util.List;

import josef.Selenium.testSuite.action.ActionAbstract;
import josef.Selenium.testSuite.action.ActionInterface;
import josef.Selenium.testSuite.internals.SuiteRunner;
import josef.Selenium.testSuite.internals.Translator;

import org.openqa.selenium.By;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.Select;

public class Selection extends ActionAbstract implements ActionInterface {
    private WebDriver driver;
    private String value;
    private List<WebElement> objectElements;

    public Selection(String action, String value, List<WebElement> elementList, WebDriver driver) {
        this.driver = driver;
        this.value = value;

        // On an empty list objectElements stays null after the abort.
        if (!elementList.isEmpty()) {
            objectElements = elementList;

        } else {
            result = LogStatus.FAIL;
            message = "Element not found";
            reportAction();
            SuiteRunner.abortTest();
        }
    }

    @Override
    public WebElement performAction() {
        try {
            // Only the first element's tag decides the branch, and the match is case-sensitive;
            // any other tag leaves result unchanged and returns null.
            switch (objectElements.get(0).getTagName()) {
                case "select":
                    Select select = null;
                    // Only the first displayed element is used; if none is displayed, select stays
                    // null and visibleText stays empty, so the step fails unless value is empty.
                    for (final WebElement objectElement: objectElements) {
                        if (objectElement.isDisplayed()) {
                            select = new Select(objectElement);
                            select.selectByVisibleText(this.value);
                            break;
                        }
                    }

                    String visibleText = "";
                    // Selecting can re-render the list and make the old reference stale; the
                    // element is then looked up again by the current XPath and the selection is
                    // repeated on the fresh element.
                    try {
                        if (select != null) visibleText = select.getFirstSelectedOption().getText();
                    } catch (StaleElementReferenceException staleElement) {
                        final WebElement selector = driver.findElements(By.xpath(Translator.getCurrentXPath())).get(0);
                        final Select selectAfterStaleRef = new Select(selector);
                        selectAfterStaleRef.selectByVisibleText(this.value);

                        visibleText = selectAfterStaleRef.getFirstSelectedOption().getText();
                    }

                    // The comparison is exact: value Germany passes only if the selected option's
                    // text is exactly Germany.
                    if (visibleText.equals(this.value)) {
                        this.result = LogStatus.PASS;
                    } else {
                        this.result = LogStatus.FAIL;
                        this.message = "Selection not performed";
                    }

                    return objectElements.get(0);

                case "input":
                    for (final WebElement element: objectElements) {
                        // The value attribute is matched ignoring case, and every matching element
                        // is handled, not only the first.
                        if (element.getAttribute("value").equalsIgnoreCase(value)) {

                            // An already selected element is not clicked and gives WARNING, so a
                            // checkbox is not toggled off; a later matching element can still
                            // overwrite the result.
                            if (element.isSelected()) {
                                this.result = LogStatus.WARNING;
                                this.message = "Input element was already selected";
                                continue;
                            }

                            element.click();

                            if (element.isSelected()) {
                                this.result = LogStatus.PASS;
                            } else {
                                this.result = LogStatus.FAIL;
                                this.message = "Selection  not performed";
                            }
                        }
                    }
                    // If no element's value matches, result stays UNKNOWN.
                    break;
            }
        } catch (Exception e) {
            // This also catches the NoSuchElementException that selectByVisibleText throws when no
            // option has the given text.
            this.result = LogStatus.FAIL;
            this.message = e.getMessage();
        }
        // Only the select branch returns an element.
        return null;
    }
}
