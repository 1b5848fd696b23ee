package josef.Selenium.testSuite.action.execute;

import com.relevantcodes.extentreports.LogStatus;

import java.util.List;

import josef.Selenium.testSuite.action.ActionAbstract;
import josef.Selenium.testSuite.action.ActionInterface;

import org.openqa.selenium.WebElement;

/**
 * Ticks the first element found for the current object when value is "yes" (any case), and
 * unticks it otherwise. It is clicked only when its state differs.
 */
public class Checkbox extends ActionAbstract implements ActionInterface {
    private WebElement element;
    private boolean tick;

    public Checkbox(String action, String value, List<WebElement> elementList) {
        this.tick = "yes".equalsIgnoreCase(value);
        this.element = firstElement(elementList);
    }

    @Override
    public WebElement performAction() {
        try {
            if (element.isSelected() != tick) {
                element.click();
            }
            if (element.isSelected() == tick) {
                this.result = LogStatus.PASS;
            } else {
                this.result = LogStatus.FAIL;
                this.message = "Checkbox is " + (tick ? "not ticked" : "still ticked") + " after the click";
            }
        } catch (Exception e) {
            this.result = LogStatus.FAIL;
            this.message = e.getMessage();
        }
        return element;
    }
}
