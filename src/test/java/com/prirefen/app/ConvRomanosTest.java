/*
 * Robolectric tests drive the ConvRomanos screen through its dialogs. Before each test, setUp
 * builds and starts a fresh activity. Each test taps a main-screen view through abrir to open a
 * keyboard or the about box, presses keys through pulsar, and then checks the two text fields, the
 * clipboard, the latest toast, the vibrator or the key lock. Every helper works on the shared
 * activity field. pulsar idles the main looper after its presses so that posted work has run
 * before any assertion reads the result.
 */
package com.prirefen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConvRomanosTest {

	/**
	 * Keys 0 to 9 of the digit keyboard, in that order, checked as a group by assertBloqueado.
	 */
	private static final int[] DIGITOS = {R.id.TE00, R.id.TE01, R.id.TE02, R.id.TE03, R.id.TE04,
			R.id.TE05, R.id.TE06, R.id.TE07, R.id.TE08, R.id.TE09};
	/**
	 * The letter keys; the key sequence in letterKeyboardTurnsRomanIntoNumber implies that T1, T2,
	 * T3, T5 and T7 give I, V, X, C and M.
	 */
	private static final int[] LETRAS = {R.id.T1, R.id.T2, R.id.T3, R.id.T4, R.id.T5, R.id.T6, R.id.T7};

	private ConvRomanos activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(ConvRomanos.class).setup().get();
		// Runs work posted during activity creation so every test starts from a settled screen.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void launcherIntentOpensMainScreen() {
		// Restricting the intent to this package keeps activities of other installed apps out of
		// the match.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
		assertEquals(1, found.size());
		assertEquals(ConvRomanos.class.getName(), found.get(0).activityInfo.name);

		// Rebuilds the activity from the resolved component so the checks cover the screen the
		// launcher would really open.
		ConvRomanos started = Robolectric.buildActivity(ConvRomanos.class,
				launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name)).setup().get();
		for (int id : new int[] {R.id.TextView_EntraRomano, R.id.TextView_EntraEntero}) {
			assertTrue(started.findViewById(id) instanceof TextView);
		}
		for (int id : new int[] {R.id.ImageButton_Porta_Romano, R.id.ImageButton_Porta_Entero,
				R.id.ImageButton_Salir_Principal, R.id.ImageView_titulo}) {
			View v = started.findViewById(id);
			// isShown is true only when the view and all of its ancestors are visible.
			assertTrue(v instanceof ImageButton && v.isShown());
		}
	}

	@Test
	public void digitKeyboardTurnsNumberIntoRoman() {
		Dialog teclado = abrir(R.id.TextView_EntraEntero, TecladoEntero.class);
		// Each press converts the whole number so far, so after 1, 9, 9, 4 the Roman field holds
		// the value for 1994.
		pulsar(teclado, R.id.TE01, R.id.TE09, R.id.TE09, R.id.TE04);
		assertCampos("1994", "MCMXCIV");
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// The shadow records the duration of the latest vibration, which must be 50 ms.
		assertEquals(50, shadowOf(vibrator).getMilliseconds());

		pulsar(teclado, R.id.SalirTecladoEntero);
		assertFalse(teclado.isShowing());
	}

	@Test
	public void letterKeyboardTurnsRomanIntoNumber() {
		Dialog teclado = abrir(R.id.TextView_EntraRomano, TecladoRomano.class);
		pulsar(teclado, R.id.T7, R.id.T5, R.id.T7, R.id.T3, R.id.T5, R.id.T1, R.id.T2);
		assertCampos("1994", "MCMXCIV");

		pulsar(teclado, R.id.SalirTecladoRomano);
		assertFalse(teclado.isShowing());
	}

	@Test
	public void copyButtonsPutTheirFieldOnTheClipboard() {
		Dialog teclado = abrir(R.id.TextView_EntraEntero, TecladoEntero.class);
		pulsar(teclado, R.id.TE01, R.id.TE09, R.id.TE09, R.id.TE04);
		// Closes the keyboard so that the main-screen copy buttons are the next thing used.
		teclado.dismiss();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

		activity.findViewById(R.id.ImageButton_Porta_Romano).performClick();
		assertEquals("MCMXCIV", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(activity.getString(R.string.TextoCopiado), ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.ImageButton_Porta_Entero).performClick();
		// The second copy replaces the clip, so item 0 now holds the number.
		assertEquals("1994", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void titleButtonAndMenuOpenTheAboutBoxThatATapCloses() {
		// The title image opens the about box, and a tap on its root layout closes it again.
		Dialog acerca = abrir(R.id.ImageView_titulo, Acercade.class);
		acerca.findViewById(R.id.AcercadeRelative).performClick();
		assertFalse(acerca.isShowing());

		Menu menu = menu();
		assertEquals(activity.getString(R.string.Acerca), menu.findItem(ConvRomanos.ACERCA_ID).getTitle().toString());
		// performIdentifierAction returns true only when the item was handled; opening the about
		// box must leave the activity running.
		assertTrue(menu.performIdentifierAction(ConvRomanos.ACERCA_ID, 0));
		assertTrue(ShadowDialog.getLatestDialog() instanceof Acercade);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void exitButtonFinishes() {
		activity.findViewById(R.id.ImageButton_Salir_Principal).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuSalirFinishes() {
		Menu menu = menu();
		assertEquals(activity.getString(R.string.Salir), menu.findItem(ConvRomanos.SALIR_ID).getTitle().toString());
		assertTrue(menu.performIdentifierAction(ConvRomanos.SALIR_ID, 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tenthDigitLocksTheDigitKeysUntilClear() {
		Dialog teclado = abrir(R.id.TextView_EntraEntero, TecladoEntero.class);
		// Nine zeros are accepted with every key still enabled; the tenth digit raises the error
		// toast and locks the keyboard.
		for (int i = 0; i < 9; i++) pulsar(teclado, R.id.TE00);
		assertBloqueado(teclado, R.id.dialogotecladoentero, DIGITOS, false);
		pulsar(teclado, R.id.TE01);
		assertEquals(activity.getString(R.string.NumeroErroneoR), ShadowToast.getTextOfLatestToast());
		assertBloqueado(teclado, R.id.dialogotecladoentero, DIGITOS, true);

		pulsar(teclado, R.id.ClearEntero);
		// Clear empties both fields and lifts the lock.
		assertCampos("", "");
		assertBloqueado(teclado, R.id.dialogotecladoentero, DIGITOS, false);
	}

	@Test
	public void digitGivingOver30SymbolsIsDropped() {
		Dialog teclado = abrir(R.id.TextView_EntraEntero, TecladoEntero.class);
		// The digits build 1, 10, 100, 1000 and 10000 (ten M). The last 0 would make 100000, which
		// needs 100 M, so it is dropped. The keyboard locks after that press.
		pulsar(teclado, R.id.TE01, R.id.TE00, R.id.TE00, R.id.TE00, R.id.TE00, R.id.TE00);
		assertCampos("10000", "MMMMMMMMMM");
		assertBloqueado(teclado, R.id.dialogotecladoentero, DIGITOS, true);
	}

	@Test
	public void twentyFirstLetterLocksTheLetterKeysUntilClear() {
		Dialog teclado = abrir(R.id.TextView_EntraRomano, TecladoRomano.class);
		for (int i = 0; i < 20; i++) pulsar(teclado, R.id.T1);
		assertBloqueado(teclado, R.id.dialogotecladoromano, LETRAS, false);
		pulsar(teclado, R.id.T1);
		assertEquals(activity.getString(R.string.NumeroErroneoR), ShadowToast.getTextOfLatestToast());
		assertBloqueado(teclado, R.id.dialogotecladoromano, LETRAS, true);

		pulsar(teclado, R.id.ClearRomano);
		// Only the Roman field is checked after Clear here.
		assertEquals("", ((TextView) activity.findViewById(R.id.TextView_EntraRomano)).getText().toString());
		assertBloqueado(teclado, R.id.dialogotecladoromano, LETRAS, false);
	}

	/** The options menu as the action bar holds it. */
	private Menu menu() {
		// The appcompat action bar is a Toolbar, and its menu holds the items that
		// onCreateOptionsMenu added.
		return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
	}

	/** Taps a view of the main screen and returns the dialog that it shows. */
	private Dialog abrir(int id, Class<? extends Dialog> tipo) {
		activity.findViewById(id).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails unless the newest dialog has the expected class and is on screen.
		assertTrue(tipo.isInstance(dialog) && dialog.isShowing());
		return dialog;
	}

	/**
	 * Presses keys in order. Each key must be enabled, so pressing a locked key fails the test
	 * instead of being silently ignored.
	 */
	private static void pulsar(Dialog teclado, int... ids) {
		for (int id : ids) {
			View tecla = teclado.findViewById(id);
			assertTrue(tecla.isEnabled());
			tecla.performClick();
		}
		ShadowLooper.idleMainLooper();
	}

	private void assertCampos(String entero, String romano) {
		assertEquals(entero, ((TextView) activity.findViewById(R.id.TextView_EntraEntero)).getText().toString());
		assertEquals(romano, ((TextView) activity.findViewById(R.id.TextView_EntraRomano)).getText().toString());
	}

	private static void assertBloqueado(Dialog teclado, int fondo, int[] teclas, boolean bloqueado) {
		int color = ((ColorDrawable) teclado.findViewById(fondo).getBackground()).getColor();
		// Lock state is read from the panel background, which takes one colour when locked and
		// another when free.
		assertEquals(Color.parseColor(bloqueado ? "#2A0A0A" : "#071910"), color);
		for (int id : teclas) {
			// Every listed key must be enabled exactly when the keyboard is not locked.
			assertEquals(!bloqueado, teclado.findViewById(id).isEnabled());
		}
	}
}
