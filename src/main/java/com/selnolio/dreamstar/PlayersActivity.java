/*
 * Writes a fixed roster of cricket players to the Firestore "players" collection when the screen's
 * update button is pressed. onCreate sets the layout, obtains the Firebase instances and wires the
 * button to Upload. Upload calls Player once for each hard-coded row. Player turns a row into a
 * field map and writes it under a document ID built from match, name and team, so pressing the
 * button again rewrites the same documents instead of adding new ones. The Firestore instance is
 * shared state assigned in onCreate, and it must be set before Upload runs.
 */
package com.selnolio.dreamstar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

public class PlayersActivity extends AppCompatActivity {

    private FirebaseAuth firebaseAuth;
    /**
     * Assigned in onCreate and read by Player on every write. If Upload ran before onCreate
     * assigned it, the first Player call would dereference null.
     */
    private FirebaseFirestore firebaseFirestore;

    /**
     * Found in the activity_players layout during onCreate. Its click listener is the only place
     * in this class that starts Upload.
     */
    Button buttonPlayersUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set first, because findViewById below searches it. Without a
        // content view the lookup returns null and the setOnClickListener call fails.
        setContentView(R.layout.activity_players);

        // getInstance returns the default Firebase app's shared instances, so every activity that
        // calls it works against the same project.
        firebaseAuth = FirebaseAuth.getInstance();
        firebaseFirestore = FirebaseFirestore.getInstance();

        buttonPlayersUpdate = findViewById(R.id.buttonPlayersUpdate);
        // Each click runs the whole roster again. The document IDs are deterministic and set
        // replaces whole documents, so repeated clicks overwrite the same documents and put
        // player_votes back to 0 each time.
        buttonPlayersUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This runs on the main thread. Player only starts asynchronous writes, so Upload
                // returns before any of them have finished.
                Upload();
            }
        });
    }

    /**
     * Rows are grouped by team code and written in the order listed. Each row passes game, match,
     * team, name, role code, price text, an image placeholder and a starting vote count of 0, in
     * Player's parameter order.
     */
    public void Upload() {
        //Cricket IPL Criteria
        //Add Players Here..............................................................................................................................................................................

        //MI
        Player("Cricket","IPL","MI","Rohit Sharma","BAT","15Cr","image",0);
        // The same name under the same team code produces the same document ID, so a repeated row
        // replaces the earlier one. The same name under a different team code produces a separate
        // document.
        Player("Cricket","IPL","MI","Jasprit Bumrah","BAT","7Cr","image",0);
        Player("Cricket","IPL","MI","Hardik Pandya","ALL","11Cr","image",0);
        // Prices are free text with a unit suffix, such as "8.8Cr" or "20L". Nothing here parses
        // them, so readers of player_price get the string exactly as typed.
        Player("Cricket","IPL","MI","Krunal Pandya","ALL","8.8Cr","image",0);
        Player("Cricket","IPL","MI","Kieron Pollard","ALL","5.4Cr","image",0);
        Player("Cricket","IPL","MI","Evin Lewis","BAT","3.8Cr","image",0);
        Player("Cricket","IPL","MI","Suryakumar Yadav","BAT","3.2Cr","image",0);
        Player("Cricket","IPL","MI","Siddhesh Lad","BAT","20L","image",0);
        Player("Cricket","IPL","MI","Mayank Markande","BAT","20L","image",0);
        Player("Cricket","IPL","MI","Anukul Sudhakar Roy","ALL","20L","image",0);
        Player("Cricket","IPL","MI","Jason Behrendorff","BWL","1.5Cr","image",0);
        Player("Cricket","IPL","MI","Rahul Chahar","BWL","1.9Cr","image",0);
        Player("Cricket","IPL","MI","Ben Cutting","ALL","2.2Cr","image",0);
        Player("Cricket","IPL","MI","Aditya Tare","WKB","20L","image",0);
        Player("Cricket","IPL","MI","Ishan Kishan","WKB","6.2Cr","image",0);
        Player("Cricket","IPL","MI","Rasikh Salam","BWL","20L","image",0);
        Player("Cricket","IPL","MI","Anmolpreet Singh","BAT","80L","image",0);
        Player("Cricket","IPL","MI","Yuvraj Singh","ALL","1Cr","image",0);
        Player("Cricket","IPL","MI","Barinder Sran","BWL","3.4Cr","image",0);
        Player("Cricket","IPL","MI","Lasith Malinga","BWL","2Cr","image",0);
        Player("Cricket","IPL","MI","Adam Milne","BWL","75L","image",0);
        Player("Cricket","IPL","MI","Mitchell McClenaghan","BWL","1Cr","image",0);
        Player("Cricket","IPL","MI","Pankaj Jaiswal","ALL","20L","image",0);
        Player("Cricket","IPL","MI","Quinton de Kock","ALL","5.5Cr","image",0);

        //CSK
        Player("Cricket","IPL","CSK","MS Dhoni","WKB","15Cr","image",0);
        // From here on, many rows carry the identical price text "17Cr". Each value is written as
        // given, so changing one player's price means editing that row's literal.
        Player("Cricket","IPL","CSK","Suresh Raina","BAT","17Cr","image",0);
        Player("Cricket","IPL","CSK","Ravindra Jadeja","ALL","17Cr","image",0);
        Player("Cricket","IPL","CSK","Faf du Plessis","BAT","17Cr","image",0);
        Player("Cricket","IPL","CSK","Dwayne Bravo","ALL","17Cr","image",0);
        Player("Cricket","IPL","CSK","Chaitanya Bishnoi","BAT","17Cr","image",0);
        Player("Cricket","IPL","CSK","Dhruv Shorey","BAT","17Cr","image",0);
        Player("Cricket","IPL","CSK","Murali Vijay","BAT","17Cr","image",0);
        Player("Cricket","IPL","CSK","Kedar Jadhav","ALL","17Cr","image",0);
        Player("Cricket","IPL","CSK","Shane Watson","ALL","17Cr","image",0);
        Player("Cricket","IPL","CSK","Harbhajan Singh","BWL","17Cr","image",0);
        Player("Cricket","IPL","CSK","Deepak Chahar","BWL","17Cr","image",0);
        Player("Cricket","IPL","CSK","Lungisani Ngidi","BWL","17Cr","image",0);
        Player("Cricket","IPL","CSK","Monu Kumar","BWL","17Cr","image",0);
        Player("Cricket","IPL","CSK","Shardul Thakur","BWL","17Cr","image",0);
        Player("Cricket","IPL","CSK","KM Asif","BWL","17Cr","image",0);
        Player("Cricket","IPL","CSK","Imran Tahir","BWL","17Cr","image",0);
        Player("Cricket","IPL","CSK","Mitchell Santner","ALL","17Cr","image",0);
        Player("Cricket","IPL","CSK","Karn Sharma","ALL","17Cr","image",0);
        Player("Cricket","IPL","CSK","N Jagadeesan","WKB","17Cr","image",0);
        Player("Cricket","IPL","CSK","Ambati Rayudu","WKB","17Cr","image",0);
        Player("Cricket","IPL","CSK","Sam Billings","WKB","17Cr","image",0);
        Player("Cricket","IPL","CSK","Ruturaj Gaikwad","BAT","17Cr","image",0);
        Player("Cricket","IPL","CSK","Mohit Sharma","BWL","17Cr","image",0);
        Player("Cricket","IPL","CSK","David Willey","ALL","17Cr","image",0);

        //RCB
        Player("Cricket","IPL","RCB","Virat Kohli","BAT","17Cr","image",0);
        Player("Cricket","IPL","RCB","AB de Villiers","BAT","11Cr","image",0);
        Player("Cricket","IPL","RCB","Yuzvendra Chahal","BWL","6Cr","image",0);
        Player("Cricket","IPL","RCB","Pawan Negi","ALL","1Cr","image",0);
        // The text is compared as written, so "1.70Cr" here and a "1.7Cr" elsewhere are different
        // strings. A reader that compares or sorts prices as text will treat them as unequal.
        Player("Cricket","IPL","RCB","Moeen Ali","ALL","1.70Cr","image",0);
        Player("Cricket","IPL","RCB","Colin de Grandhomme","ALL","2.20Cr","image",0);
        Player("Cricket","IPL","RCB","Washington Sundar","ALL","3.20Cr","image",0);
        // Only spaces are removed when the ID is built, so the hyphen survives. This row's ID is
        // "IPLNATHANCOULTER-NILERCB".
        Player("Cricket","IPL","RCB","Nathan Coulter-Nile","BWL","2.20Cr","image",0);
        Player("Cricket","IPL","RCB","Mohammed Siraj","BWL","2.60Cr","image",0);
        Player("Cricket","IPL","RCB","Navdeep Saini","BWL","85L","image",0);
        Player("Cricket","IPL","RCB","Tim Southee","BWL","1Cr","image",0);
        Player("Cricket","IPL","RCB","Umesh Yadav","BWL","4.20Cr","image",0);
        Player("Cricket","IPL","RCB","Parthiv Patel","WKB","1.70Cr","image",0);
        Player("Cricket","IPL","RCB","Prayas Barman","BWL","1.50Cr","image",0);
        Player("Cricket","IPL","RCB","Himmat Singh","BAT","65L","image",0);
        Player("Cricket","IPL","RCB","Akshdeep Nath","BAT","3.60Cr","image",0);
        Player("Cricket","IPL","RCB","Shivam Dube","BAT","5Cr","image",0);
        Player("Cricket","IPL","RCB","Devdutt Padikkal","BAT","20L","image",0);
        Player("Cricket","IPL","RCB","Gurkeerat Singh Mann","BAT","50L","image",0);
        Player("Cricket","IPL","RCB","Shimron Hetmyer","BAT","4.20Cr","image",0);
        Player("Cricket","IPL","RCB","Milind Kumar","BAT","20L","image",0);
        Player("Cricket","IPL","RCB","Heinrich Klaasen","WKB","50L","image",0);
        Player("Cricket","IPL","RCB","Marcus Stoinis","ALL","5Cr","image",0);

        //DC
        Player("Cricket","IPL","DC","Shreyas Iyer","BAT","17Cr","image",0);
        Player("Cricket","IPL","DC","Shikhar Dhawan","BAT","17Cr","image",0);
        Player("Cricket","IPL","DC","Prithvi Shaw","BAT","17Cr","image",0);
        Player("Cricket","IPL","DC","Colin Ingram","BAT","17Cr","image",0);
        Player("Cricket","IPL","DC","Manjot Kalra","BAT","17Cr","image",0);
        Player("Cricket","IPL","DC","Jalaj Saxena","ALL","17Cr","image",0);
        Player("Cricket","IPL","DC","Sherfane Rutherford","ALL","17Cr","image",0);
        Player("Cricket","IPL","DC","Hanuma Vihari","ALL","17Cr","image",0);
        Player("Cricket","IPL","DC","Colin Munro","ALL","17Cr","image",0);
        Player("Cricket","IPL","DC","Ishant Sharma","BWL","17Cr","image",0);
        Player("Cricket","IPL","DC","Nathu Singh","BWL","17Cr","image",0);
        Player("Cricket","IPL","DC","Trent Boult","BWL","17Cr","image",0);
        Player("Cricket","IPL","DC","Sandeep Lamichhane","BWL","17Cr","image",0);
        Player("Cricket","IPL","DC","Kagiso Rabada","BWL","17Cr","image",0);
        Player("Cricket","IPL","DC","Amit Mishra","BWL","17Cr","image",0);
        Player("Cricket","IPL","DC","Avesh Khan","BWL","17Cr","image",0);
        Player("Cricket","IPL","DC","Harshal Patel","BWL","17Cr","image",0);
        Player("Cricket","IPL","DC","Rahul Tewatia","BWL","17Cr","image",0);
        Player("Cricket","IPL","DC","Jayant Yadav","BWL","17Cr","image",0);
        // player_title keeps the mixed case as typed, but the ID is uppercased to
        // "IPLBANDARUAYYAPPADC". Fixing the capitalisation here changes the stored title but keeps
        // the same document.
        Player("Cricket","IPL","DC","Bandaru AyyappA","BWL","17Cr","image",0);
        Player("Cricket","IPL","DC","Keemo Paul","ALL","17Cr","image",0);
        Player("Cricket","IPL","DC","Axar Patel","ALL","17Cr","image",0);
        Player("Cricket","IPL","DC","Chris Morris","ALL","17Cr","image",0);
        Player("Cricket","IPL","DC","Ankush Bains","WKB","17Cr","image",0);
        Player("Cricket","IPL","DC","Rishabh Pant","WKB","17Cr","image",0);

        //KKR
        Player("Cricket","IPL","KKR","Andre Russell","ALL","17Cr","image",0);
        Player("Cricket","IPL","KKR","Sunil Narine","BWL","17Cr","image",0);
        Player("Cricket","IPL","KKR","Kuldeep Yadav","BWL","17Cr","image",0);
        Player("Cricket","IPL","KKR","Piyush Chawla","ALL","17Cr","image",0);
        Player("Cricket","IPL","KKR","Robin Uthappa","WKB","17Cr","image",0);
        Player("Cricket","IPL","KKR","Nitish Rana","BAT","17Cr","image",0);
        Player("Cricket","IPL","KKR","Shubman Gill","BAT","17Cr","image",0);
        Player("Cricket","IPL","KKR","Rinku Singh","BAT","17Cr","image",0);
        Player("Cricket","IPL","KKR","Chris Lynn","BAT","17Cr","image",0);
        Player("Cricket","IPL","KKR","Kamlesh Nagarkoti","BWL","17Cr","image",0);
        Player("Cricket","IPL","KKR","Shivam Mavi","ALL","17Cr","image",0);
        Player("Cricket","IPL","KKR","Dinesh Karthik","WKB","17Cr","image",0);
        Player("Cricket","IPL","KKR","Nikhil Naik","BAT","17Cr","image",0);
        Player("Cricket","IPL","KKR","Joe Denly","ALL","17Cr","image",0);
        Player("Cricket","IPL","KKR","Shrikant Mundhe","BWL","17Cr","image",0);
        Player("Cricket","IPL","KKR","Anrich Nortje","BWL","17Cr","image",0);
        Player("Cricket","IPL","KKR","Harry Gurney","BWL","17Cr","image",0);
        Player("Cricket","IPL","KKR","Lockie Ferguson","BWL","17Cr","image",0);
        Player("Cricket","IPL","KKR","Yarra Prithviraj","BWL","17Cr","image",0);
        Player("Cricket","IPL","KKR","Carlos Brathwaite","ALL","17Cr","image",0);
        Player("Cricket","IPL","KKR","Prasidh Krishna","BWL","17Cr","image",0);

        //RR
        Player("Cricket","IPL","RR","Steven Smith","BAT","17Cr","image",0);
        Player("Cricket","IPL","RR","Ajinkya Rahane","BAT","17Cr","image",0);
        Player("Cricket","IPL","RR","Dhawal Kulkarni","BWL","17Cr","image",0);
        Player("Cricket","IPL","RR","Aryaman Birla","BAT","17Cr","image",0);
        Player("Cricket","IPL","RR","Rahul Tripathi","BAT","17Cr","image",0);
        Player("Cricket","IPL","RR","Stuart Binny","ALL","17Cr","image",0);
        Player("Cricket","IPL","RR","Mahipal Lomror","ALL","17Cr","image",0);
        Player("Cricket","IPL","RR","Jaydev Unadkat","BWL","17Cr","image",0);
        // Single-letter initials join the surname once spaces are removed, which gives the ID
        // "IPLSMIDHUNRR".
        Player("Cricket","IPL","RR","S Midhun","BWL","17Cr","image",0);
        Player("Cricket","IPL","RR","Shreyas Gopal","BWL","17Cr","image",0);
        Player("Cricket","IPL","RR","Krishnappa Gowtham","BWL","17Cr","image",0);
        Player("Cricket","IPL","RR","Jofra Archer","ALL","17Cr","image",0);
        Player("Cricket","IPL","RR","Ben Stokes","ALL","17Cr","image",0);
        Player("Cricket","IPL","RR","Jos Buttler","WKB","17Cr","image",0);
        Player("Cricket","IPL","RR","Prashant Chopra","WKB","17Cr","image",0);
        Player("Cricket","IPL","RR","Sanju Samson","WKB","17Cr","image",0);
        Player("Cricket","IPL","RR","Shashank Singh","BAT","17Cr","image",0);
        Player("Cricket","IPL","RR","Riyan Parag","BAT","17Cr","image",0);
        Player("Cricket","IPL","RR","Liam Livingstone","BAT","17Cr","image",0);
        Player("Cricket","IPL","RR","Manan Vohra","BAT","17Cr","image",0);
        Player("Cricket","IPL","RR","Shubham Ranjane","BAT","17Cr","image",0);
        Player("Cricket","IPL","RR","Ashton Turner","BWL","17Cr","image",0);
        Player("Cricket","IPL","RR","Varun Aaron","BWL","17Cr","image",0);
        Player("Cricket","IPL","RR","Oshane Thomas","BWL","17Cr","image",0);
        Player("Cricket","IPL","RR","Ish Sodhi","BWL","17Cr","image",0);

        //KXP
        Player("Cricket","IPL","KXP","David Miller","BAT","17Cr","image",0);
        Player("Cricket","IPL","KXP","Mayank Agarwal","BAT","17Cr","image",0);
        Player("Cricket","IPL","KXP","Karun Nair","BAT","17Cr","image",0);
        Player("Cricket","IPL","KXP","Chris Gayle","BAT","17Cr","image",0);
        Player("Cricket","IPL","KXP","Andrew Tye","BWL","17Cr","image",0);
        Player("Cricket","IPL","KXP","Mujeeb Ur Rahman","BWL","17Cr","image",0);
        Player("Cricket","IPL","KXP","Ravichandran Ashwin","BWL","17Cr","image",0);
        Player("Cricket","IPL","KXP","Ankit Rajpoot","BWL","17Cr","image",0);
        Player("Cricket","IPL","KXP","Lokesh Rahul","WKB","17Cr","image",0);
        Player("Cricket","IPL","KXP","PrabhSimran Singh","WKB","17Cr","image",0);
        Player("Cricket","IPL","KXP","Sarfaraz Khan","BAT","17Cr","image",0);
        Player("Cricket","IPL","KXP","Agnivesh Ayachi","BAT","17Cr","image",0);
        Player("Cricket","IPL","KXP","Harpreet Brar","ALL","17Cr","image",0);
        Player("Cricket","IPL","KXP","Moises Henriques","ALL","17Cr","image",0);
        Player("Cricket","IPL","KXP","Arshdeep Singh","BWL","17Cr","image",0);
        Player("Cricket","IPL","KXP","Darshan Nalkande","BWL","17Cr","image",0);
        Player("Cricket","IPL","KXP","Murugan Ashwin","BWL","17Cr","image",0);
        Player("Cricket","IPL","KXP","Varun Chakravarthy","BWL","17Cr","image",0);
        Player("Cricket","IPL","KXP","Hardus Viljoen","BWL","17Cr","image",0);
        Player("Cricket","IPL","KXP","Mohammed Shami","BWL","17Cr","image",0);
        Player("Cricket","IPL","KXP","Sam Curran","ALL","17Cr","image",0);
        Player("Cricket","IPL","KXP","Nicholas Pooran","WKB","17Cr","image",0);
        Player("Cricket","IPL","KXP","Mandeep Singh","BAT","17Cr","image",0);

        //SH
        Player("Cricket","IPL","SH","David Warner","BAT","17Cr","image",0);
        Player("Cricket","IPL","SH","Bhuvneshwar Kumar","BWL","17Cr","image",0);
        Player("Cricket","IPL","SH","Rashid Khan","BWL","17Cr","image",0);
        Player("Cricket","IPL","SH","Deepak Hooda","ALL","17Cr","image",0);
        Player("Cricket","IPL","SH","Ricky Bhui","BAT","17Cr","image",0);
        Player("Cricket","IPL","SH","Manish Pandey","BAT","17Cr","image",0);
        Player("Cricket","IPL","SH","Kane Williamson","BAT","17Cr","image",0);
        Player("Cricket","IPL","SH","Yusuf Pathan","ALL","17Cr","image",0);
        Player("Cricket","IPL","SH","Shakib Al Hasan","ALL","17Cr","image",0);
        Player("Cricket","IPL","SH","Billy Stanlake","BWL","17Cr","image",0);
        Player("Cricket","IPL","SH","Sandeep Sharma","BWL","17Cr","image",0);
        Player("Cricket","IPL","SH","Khaleel Ahmed","BWL","17Cr","image",0);
        Player("Cricket","IPL","SH","Siddarth Kaul","BWL","17Cr","image",0);
        Player("Cricket","IPL","SH","T Natarajan","BWL","17Cr","image",0);
        Player("Cricket","IPL","SH","Basil Thampi","BWL","17Cr","image",0);
        Player("Cricket","IPL","SH","Mohammad Nabi","ALL","17Cr","image",0);
        Player("Cricket","IPL","SH","Shreevats Goswami","WKB","17Cr","image",0);
        Player("Cricket","IPL","SH","Wriddhiman Saha","WKB","17Cr","image",0);
        Player("Cricket","IPL","SH","Martin Guptill","BAT","17Cr","image",0);
        Player("Cricket","IPL","SH","Abhishek Sharma","ALL","17Cr","image",0);
        Player("Cricket","IPL","SH","Vijay Shankar","ALL","17Cr","image",0);
        Player("Cricket","IPL","SH","Shahbaz Nadeem","BWL","17Cr","image",0);
        // This is the last row written. New rows added below it must use the same argument order,
        // or fields will be stored under the wrong keys.
        Player("Cricket","IPL","SH","Jonny Bairstow","WKB","17Cr","image",0);

        //Add Players Here..............................................................................................................................................................................
    }

    /**
     * Builds one player document from its arguments and starts writing it. The method does not
     * validate anything: empty strings are stored as empty fields. Two rows with the same match,
     * name and team map to one document, and the last write wins.
     */
    public void Player(String game, String match, String team, String title, String type, String price, String image, long votes) {
        // The game is left out of the ID, so only match, name and team identify a player. For
        // example, "IPL" + "Rohit Sharma" with spaces removed and uppercased + "MI" gives
        // "IPLROHITSHARMAMI". toUpperCase here uses the device's default locale.
        String player_uids = match+title.replace(" ","").toUpperCase()+team;

        // The keys are the Firestore field names. votes is a long, so player_votes is stored as an
        // integer and price stays a string.
        final Map<String, Object> PlayerObject = new HashMap<>();
        // The ID is also stored inside the document, so a query result carries it without needing
        // the document reference.
        PlayerObject.put("player_uids", player_uids);
        PlayerObject.put("player_game", game);
        PlayerObject.put("player_match", match);
        PlayerObject.put("player_team", team);
        PlayerObject.put("player_title", title);
        PlayerObject.put("player_type", type);
        PlayerObject.put("player_price", price);
        PlayerObject.put("player_image", image);
        PlayerObject.put("player_votes", votes);

        // set replaces any existing document with this ID in full. Fields that are not in the map
        // are dropped, and player_votes takes the passed value. The returned Task has no listener,
        // so success or failure of each write is not reported here.
        firebaseFirestore.collection("players").document(player_uids).set(PlayerObject);
    }
}
