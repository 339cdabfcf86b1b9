/*
 * Parses HTML with Android's Html and reports the end of every element to a TagCallback, together
 * with the element's start offset in the output text and its attributes. The injected leading tag
 * makes Html call handleTag, which swaps this object in as the XML reader's content handler. From
 * then on every SAX event is first forwarded to the original handler, which still builds the text.
 * Then startElement pushes the current text length and attributes on a stack, and endElement pops
 * the matching entry. All forwarding uses delegate, so the swap in handleTag has to come before
 * any other callback.
 */
package app.html

import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.Spanned
import org.xml.sax.Attributes
import org.xml.sax.ContentHandler
import org.xml.sax.Locator
import org.xml.sax.XMLReader
import java.util.ArrayDeque
import java.util.HashMap

class HtmlTagHandler private constructor(private val callback: TagCallback) : Html.TagHandler, ContentHandler {
    private val tagStack = ArrayDeque<OpenTag>()
    private lateinit var text: Editable
    private var delegate: ContentHandler? = null

    private class OpenTag(
        val localName: String,
        val startIndex: Int,
        val attributes: HashMap<String, String>
    )

    override fun handleTag(
        opening: Boolean,
        tag: String,
        output: Editable,
        xmlReader: XMLReader
    ) {
        /**
         * Only the first call swaps handlers; later calls arrive through the forwarded events and
         * are ignored, since startElement and endElement already track every element.
         */
        if (delegate == null) {
            text = output
            delegate = xmlReader.contentHandler
            xmlReader.contentHandler = this
            val startIndex = output.length
            val attributes = HashMap<String, String>()
            // Records the injected tag with empty attributes so its closing event finds a matching
            // entry.
            tagStack.addLast(OpenTag(tag, startIndex, attributes))
        }
    }

    override fun startDocument() {
        delegate!!.startDocument()
    }

    override fun endDocument() {
        delegate!!.endDocument()
    }

    override fun setDocumentLocator(locator: Locator) {
        delegate!!.setDocumentLocator(locator)
    }

    override fun startPrefixMapping(prefix: String, uri: String) {
        delegate!!.startPrefixMapping(prefix, uri)
    }

    override fun endPrefixMapping(prefix: String) {
        delegate!!.endPrefixMapping(prefix)
    }

    override fun startElement(
        uri: String,
        localName: String,
        qName: String,
        attributes: Attributes
    ) {
        // Forwarding first means the start index is measured after any text the original handler
        // inserts when the element opens.
        delegate!!.startElement(uri, localName, qName, attributes)
        val attributesMap = HashMap<String, String>(attributes.length)
        for (i in 0 until attributes.length) {
            // Attributes are keyed by local name; a repeated name keeps the last value.
            attributesMap[attributes.getLocalName(i)] = attributes.getValue(i)
        }
        val startIndex = text.length
        tagStack.addLast(OpenTag(localName, startIndex, attributesMap))
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        // Forwarding first lets the callback see text and spans the original handler adds when the
        // element closes.
        delegate!!.endElement(uri, localName, qName)
        // Drops unclosed entries until the name matches: with stack inject, b, i, ending b pops i,
        // then b is reported.
        while (!tagStack.isEmpty() && tagStack.peekLast().localName != localName) {
            tagStack.pollLast()
        }
        val openTag = tagStack.pollLast()
        // With no matching entry the stack is now empty and no callback is made.
        if (openTag != null) {
            callback.onTagEnd(localName, text, openTag.startIndex, openTag.attributes)
        }
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        delegate!!.characters(ch, start, length)
    }

    override fun ignorableWhitespace(ch: CharArray, start: Int, length: Int) {
        delegate!!.ignorableWhitespace(ch, start, length)
    }

    override fun processingInstruction(target: String, data: String) {
        delegate!!.processingInstruction(target, data)
    }

    override fun skippedEntity(name: String) {
        delegate!!.skippedEntity(name)
    }

    companion object {
        fun parse(html: String, callback: TagCallback?): Spanned {
            // Without a callback no handler is passed, so the parse goes ahead without any tag
            // tracking.
            val tagHandler = if (callback == null) null else HtmlTagHandler(
                callback
            )
            // The leading unknown <inject/> tag makes Html call handleTag first,
            // so the handler can take over the XML reader's content handler.
            val spanned =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                    "<inject/>$html",
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV,
                    null,
                    tagHandler
                ) else Html.fromHtml(
                    "<inject/>$html",
                    null,
                    tagHandler
                )
            return spanned
        }
    }
}
