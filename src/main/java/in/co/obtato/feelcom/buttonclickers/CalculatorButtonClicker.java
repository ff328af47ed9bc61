/*
 * Click listener that keeps the hosting activity and opens its simple calculator through
 * feelcomFunctions on every click.
 */
package in.co.obtato.feelcom.buttonclickers;

import android.view.View;

import in.co.obtato.application.MainActivity;

public class CalculatorButtonClicker implements View.OnClickListener{

    private MainActivity activity;

    public CalculatorButtonClicker(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.feelcomFunctions.showSimpleCalculator();
    }
}
