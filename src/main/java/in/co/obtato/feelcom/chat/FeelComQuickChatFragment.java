/*
 * Runs a shared chat screen backed by the Firebase Realtime Database path "CHS
 * Reference/QuickChat". The send button pushes a FeelComChatMessage built from the text box and
 * the signed-in user's display name. A FirebaseListAdapter listens to the newest 50 messages at
 * the same path and fills each row, colouring the sender by getColorHex. A progress dialog is
 * shown once the adapter is attached and hidden by the adapter's onDataChanged. The adapter is
 * released in onDestroyView, and a fresh one is made each time the view is created.
 */
package in.co.obtato.feelcom.chat;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.firebase.ui.database.FirebaseListAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import in.co.obtato.application.MainActivity;
import in.co.obtato.chsbyelaws.R;
import in.co.obtato.feelcom.statics.SimpleGlobals;

public class FeelComQuickChatFragment extends Fragment {

    /**
     * Created in onCreateView and cleaned up in onDestroyView; it keeps a database listener open
     * for as long as it lives.
     */
    private FirebaseListAdapter<FeelComChatMessage> messageListAdapter;
    MainActivity activity;
    View fragmentView;
    ListView listOfMessages;
    String userName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.feelcom_quick_chat_layout,container,false);
        activity = (MainActivity) getActivity();
        // The old current class must be copied into parentFragmentClass before it is overwritten,
        // or the previous screen would be lost.
        SimpleGlobals.parentFragmentClass = SimpleGlobals.currentFragmentClass;
        SimpleGlobals.currentFragmentClass = getClass().getCanonicalName();
        activity.toolbar.setTitle("CHS Chat");
        listOfMessages = fragmentView.findViewById(R.id.list_of_messages);

        FloatingActionButton fab =
                fragmentView.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText input = fragmentView.findViewById(R.id.input);
                // Empty input is ignored, so no blank message is pushed.
                if(!input.getText().toString().isEmpty()) {
                    userName="Anonymous";
                    // getCurrentUser() returns null when nobody is signed in; the resulting
                    // exception is swallowed here, and the name stays "Anonymous".
                    try {
                        if (FirebaseAuth.getInstance().getCurrentUser().getDisplayName() != null) {
                            userName = FirebaseAuth.getInstance().getCurrentUser().getDisplayName();
                        }
                    } catch (Exception e) {}

                    // push() creates a new child with a unique, time-ordered key, so messages
                    // never overwrite each other and they sort by send order.
                    FirebaseDatabase.getInstance().getReference("CHS Reference/QuickChat").push().setValue(new FeelComChatMessage(input.getText().toString(), userName));
                    // The box is cleared right after the write is issued; it does not wait for the
                    // server to confirm.
                    input.setText("");
                }
            }
        });
        // Push keys sort chronologically, so limitToLast(50) keeps the 50 most recent messages and
        // drops older ones from the list as new ones arrive.
        Query messagesQuery = FirebaseDatabase.getInstance().getReference("CHS Reference/QuickChat").limitToLast(50);
        messageListAdapter = new FirebaseListAdapter<FeelComChatMessage>(activity, FeelComChatMessage.class, R.layout.feelcom_quick_chat_message_row, messagesQuery) {
            @Override
            protected void populateView(View v, FeelComChatMessage model, int position) {
                // Get references to the views of the message row
                TextView messageText = v.findViewById(R.id.message_text);
                TextView messageUser = v.findViewById(R.id.message_user);
                TextView messageTime = v.findViewById(R.id.message_time);
                // The same name always gives the same colour, so each sender keeps one colour
                // across rows.
                messageUser.setTextColor(Color.parseColor(getColorHex(model.getMessageUser())));
                // Set their text
                messageText.setText(model.getMessageText());
                messageUser.setText(model.getMessageUser());
                // Format the date before showing it
                messageTime.setText(DateFormat.format("hh:mm aa", model.getMessageTime()));
            }
            @Override
            public void onDataChanged() {
                // Dismiss the progress dialog when chat data has been loaded.
                activity.feelcomFunctions.hideProgressDialog();
            }
        };
        listOfMessages.setAdapter(messageListAdapter);
        // The dialog stays up until the adapter's onDataChanged hides it after the first data
        // arrives.
        activity.feelcomFunctions.showProgressDialog("Please Wait.. Loading Chat.");
        return  fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter stops listening with its list, and a new one listens when the view returns.
        messageListAdapter.cleanup();
    }

    /**
     * Sums the name's char codes and maps the remainder mod 9 to a palette entry. Remainder r
     * picks index r-1, and remainder 0 picks the last entry. For "Al", 65+108=173, 173%9=2, so
     * index 1, "#FF3399". An empty name sums to 0 and gets "#336699".
     */
    public String getColorHex(String userName) {
        String hexCodes[] = {"#FF6699","#FF3399","#ff0099","#990099","#993399","#996699","#999999","#000033","#336699"};
        int charSum = 0;
        char usernameCharArray[] = userName.toCharArray();
        for (char c : usernameCharArray) {
            charSum += c;
        }
        charSum %= hexCodes.length;
        // Remainder 0 would give index -1, so it is moved to the length instead, which selects the
        // last colour.
        int selected = (charSum == 0) ? hexCodes.length : charSum;
        return hexCodes[selected-1];
    }
}
