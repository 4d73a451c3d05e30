/*
 * Serializable holder whose header, body and footer setters discard the text they receive.
 */
package unnamed

import java.io.Serializable

class TextState: Serializable {

  fun setHeader(headerText: String) {
    // no-op
  }

  fun setBody(bodyText: String) {
    // no-op
  }

  fun setFooter(footerText: String) {
    // no-op
  }
}
