package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.valraren.gamesdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The field rules as the screens put them together: what each refuses, and the message the field shows. */
@RunWith(RobolectricTestRunner.class)
public class ValidatorsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Text typed in a fresh field, then the field's verdict: null when valid, else the error it shows. */
    private String check(FieldValidator field, String text) {
        field.editText.setError(null);
        field.editText.setText(text);
        boolean valid = field.validate();
        CharSequence error = field.editText.getError();
        assertEquals(valid, error == null);
        return error == null ? null : error.toString();
    }

    private LengthValidator pattern(int message, String regex) {
        LengthValidator rule = new LengthValidator(context, message);
        rule.setPattern(regex);
        return rule;
    }

    @Test
    public void usernameAndPasswordFieldsOfTheRegisterScreen() {
        FieldValidator username = new FieldValidator(new EditText(context));
        username.addRule(new RequiredValidator(context));
        username.addRule(pattern(R.string.validator_user_name_string_length, "^[A-Za-z0-9._]{4,30}$"));
        FieldValidator password = new FieldValidator(new EditText(context));
        password.addRule(new RequiredValidator(context));
        password.addRule(pattern(R.string.validator_string_length, "^.{6,16}$"));
        password.addRule(new ContentValidator(context));

        String required = context.getString(R.string.validator_required);
        assertEquals(required, check(username, ""));
        assertEquals(required, check(username, "   "));
        String userLength = context.getString(R.string.validator_user_name_string_length);
        assertEquals(userLength, check(username, "abc"));
        assertEquals(userLength, check(username, "người chơi"));
        assertNull(check(username, "player_1.vn"));

        assertEquals(required, check(password, ""));
        assertEquals(context.getString(R.string.validator_string_length), check(password, "12345"));
        assertEquals(context.getString(R.string.validator_string_length), check(password, "12345678901234567"));
        assertEquals(context.getString(R.string.validator_password_content), check(password, "mật khẩu1"));
        assertNull(check(password, "Abc!@#123"));
    }

    @Test
    public void phoneIdAndEmailFields() {
        FieldValidator phone = new FieldValidator(new EditText(context));
        phone.addRule(new PhoneValidationRule(context));
        String badPhone = context.getString(R.string.validator_phone);
        assertNull(check(phone, "0912345678"));
        assertNull(check(phone, "+84912345678"));
        assertEquals(badPhone, check(phone, "09123"));
        assertEquals(badPhone, check(phone, "091-234-5678"));

        // UpdateIdFragment: letters and digits, then 7 to 13 of digits and capitals
        FieldValidator id = new FieldValidator(new EditText(context));
        id.addRule(new RequiredValidator(context));
        id.addRule(new IdValidator(context));
        id.addRule(pattern(R.string.validator_id_passport_lenght, "^[\\d*[A-Z]?\\d*]{7,13}$"));
        assertNull(check(id, "012345678"));
        assertNull(check(id, "B1234567"));
        assertEquals(context.getString(R.string.validator_id), check(id, "0123-4567"));
        assertEquals(context.getString(R.string.validator_id_passport_lenght), check(id, "12345"));
        // AddPassportIdFragment: no special characters
        FieldValidator passport = new FieldValidator(new EditText(context));
        passport.addRule(new SpecialCharValidator(context));
        assertEquals(context.getString(R.string.validator_special_char), check(passport, "0123@4567"));
        assertNull(check(passport, "C0123456"));

        FieldValidator email = new FieldValidator(new EditText(context));
        email.addRule(new EmailValidator(context, R.string.validator_email));
        assertNull(check(email, "player@mail.vn"));
        assertEquals(context.getString(R.string.validator_email), check(email, "player@"));
    }

    @Test
    public void formChecksEveryItemAndTheConfirmation() {
        EditText user = new EditText(context);
        EditText pass = new EditText(context);
        EditText confirm = new EditText(context);
        FieldValidator userField = new FieldValidator(user);
        userField.addRule(new RequiredValidator(context));
        FieldValidator passField = new FieldValidator(pass);
        passField.addRule(new RequiredValidator(context));
        FormValidator form = new FormValidator();
        form.addValidator(userField);
        form.add(passField);
        form.addField(new MatchValidator(pass, confirm));

        confirm.setText("x");
        assertFalse(form.validate());
        // every field shows its own error, not only the first one
        assertEquals(context.getString(R.string.validator_required), user.getError().toString());
        assertEquals(context.getString(R.string.validator_required), pass.getError().toString());
        assertEquals(context.getString(R.string.validator_match), confirm.getError().toString());

        user.setText("player1");
        pass.setText("secret1");
        confirm.setText("secret2");
        confirm.setError(null);
        assertFalse(form.validate());
        assertEquals(context.getString(R.string.validator_match), confirm.getError().toString());

        confirm.setText("secret1");
        confirm.setError(null);
        assertTrue(form.validate());
        assertNull(confirm.getError());
    }
}
