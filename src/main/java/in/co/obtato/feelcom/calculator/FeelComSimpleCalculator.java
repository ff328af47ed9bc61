/*
 * Reads two numbers and shows the result of adding, subtracting, multiplying or dividing them.
 * onCreateView keeps the two inputs and the result view in fields, and gives each of the four
 * buttons its own listener that carries the operation symbol. A click parses both inputs through
 * FeelComUtility, stops at the first one that fails, computes with double arithmetic and writes
 * the whole equation into the result view.
 */
package in.co.obtato.feelcom.calculator;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import in.co.obtato.application.MainActivity;
import in.co.obtato.chsbyelaws.R;
import in.co.obtato.feelcom.statics.FeelComUtility;
import in.co.obtato.feelcom.statics.ParseDouble;

/**
 * Simple calculator dialog: two numbers and the four operations.
 */
public class FeelComSimpleCalculator extends DialogFragment {

    /**
     * Host activity, passed to the input parser on every click; it is set in onCreateView, so
     * clicks rely on that having run.
     */
    MainActivity activity;
    EditText firstNumberView;
    EditText secondNumberView;
    TextView resultView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.feelcom_simple_calculator, container, false);
        activity = (MainActivity) getActivity();
        getDialog().setTitle("Simple Calculator");
        firstNumberView = fragmentView.findViewById(R.id.first_number);
        secondNumberView = fragmentView.findViewById(R.id.second_number);
        resultView = fragmentView.findViewById(R.id.result_view);
        fragmentView.findViewById(R.id.add_button).setOnClickListener(new Operation_Button_Clicker('+'));
        fragmentView.findViewById(R.id.subtract_button).setOnClickListener(new Operation_Button_Clicker('-'));
        fragmentView.findViewById(R.id.multiply_button).setOnClickListener(new Operation_Button_Clicker('×'));
        fragmentView.findViewById(R.id.divide_button).setOnClickListener(new Operation_Button_Clicker('÷'));
        return fragmentView;
    }

    private class Operation_Button_Clicker implements View.OnClickListener {
        /**
         * The symbol given by the button; any symbol other than +, - or × falls through to
         * division in onClick.
         */
        private char operation;

        Operation_Button_Clicker(char operation) {
            this.operation = operation;
        }

        @Override
        public void onClick(View v) {
            // The second input is parsed only after the first succeeds, so a bad first number
            // stops the click before the second is checked, and the result view keeps its earlier
            // text.
            ParseDouble first = FeelComUtility.fcGetDoubleInput(activity, firstNumberView, "First Number");
            if (!first.success) {
                return;
            }
            ParseDouble second = FeelComUtility.fcGetDoubleInput(activity, secondNumberView, "Second Number");
            if (!second.success) {
                return;
            }
            double result;
            switch (operation) {
                case '+':
                    result = first.value + second.value;
                    break;
                case '-':
                    result = first.value - second.value;
                    break;
                case '×':
                    result = first.value * second.value;
                    break;
                default:
                    // Under double arithmetic a zero second number gives Infinity, or NaN for 0 ÷
                    // 0, rather than an exception.
                    result = first.value / second.value;
                    break;
            }
            // Both operands print as doubles, so 7 and 2 with ÷ show 7.0 ÷ 2.0 = 3.5.
            resultView.setText(first.value + " " + operation + " " + second.value + " = " + result);
        }
    }
}
