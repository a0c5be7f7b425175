/*
 * Checks that WindowLogger adds each message to the list model it was given, in call order: info
 * text as it is, error text wrapped in HTML that shows it in red.
 */
package de.pd.pjim2.log;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;

import org.junit.jupiter.api.Test;

class WindowLoggerTest {

	@Test
	void messagesGoToTheWindowsList() {
		DefaultListModel<Object> model = new DefaultListModel<Object>();
		WindowLogger logger = new WindowLogger(model);

		logger.info("Scanning");
		logger.error("Date was null");

		assertEquals(List.of("Scanning", "<html><span style='color: red'>Date was null</span></html>"),
				Collections.list(model.elements()));
	}
}
