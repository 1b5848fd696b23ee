/*
 * Moves the driver's focus for the steps that follow, with the target chosen in a fixed order: a
 * frame element when the list constructor found one, the top-level document when type is empty,
 * and otherwise a window picked by index. Any failure, such as a bad index, gives FAIL with the
 * exception message.
 */
package josef.Selenium.testSuite.action.execute;

import com.relevantcodes.extentreports.LogStatus;

import java.util.ArrayList;
import java.util.List;

import josef.Selenium.testSuite.action.ActionAbstract;
import josef.Selenium.testSuite.action.ActionInterface;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * Switches into the iframe that is the first element found, to the default content (type ""),
 * or to the browser tab whose index is value, 0 for the first.
 */
public class Switch extends ActionAbstract implements ActionInterface {
    private String type;
    private String value;
    private WebElement frame;
    private WebDriver driver;

    public Switch(String type, List<WebElement> elementList, WebDriver driver) {
        this.type = type;
        this.driver = driver;
        this.frame = firstElement(elementList);
    }

    public Switch(String type, String value, WebDriver driver) {
        this.type = type;
        this.value = value;
        this.driver = driver;
    }

    @Override
    public WebElement performAction() {
        try {
            // frame is tested first, so when the list constructor found an element, type is not
            // consulted; value is set only by the other constructor.
            if (frame != null) {
                driver.switchTo().frame(frame);
            } else if ("".equals(type)) {
                driver.switchTo().defaultContent();
            } else {
                // The handle set is copied into a list and value picks by position, e.g. "1" takes
                // the second handle; a non-number or out-of-range index throws and becomes FAIL.
                driver.switchTo().window(new ArrayList<>(driver.getWindowHandles()).get(Integer.parseInt(value)));
            }
            this.result = LogStatus.PASS;
        } catch (Exception e) {
            this.result = LogStatus.FAIL;
            this.message = e.getMessage();
        }
        // Returns the frame element, or null after a default-content or window switch.
        return frame;
    }
}
