/*
 * Builds one map from code point to entity name out of three packed strings, and uses it to escape
 * text. The Latin-1 and Greek runs are laid out by position, so the name at index i belongs to
 * code point first + i; the remaining entities are explicit name and number pairs. escape walks
 * the text by code point and writes a named entity, a numeric reference or the character itself.
 */
package garteto.imaging;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;

/** The HTML 4.0 character entities, and escaping of text with them (html). */
public class EntityTables {
    /** Entity names for the characters 160 to 255, in order. */
    private static final String LATIN1 = "nbsp iexcl cent pound curren yen brvbar sect uml copy ordf laquo not shy reg macr"
            + " deg plusmn sup2 sup3 acute micro para middot cedil sup1 ordm raquo frac14 frac12 frac34 iquest"
            + " Agrave Aacute Acirc Atilde Auml Aring AElig Ccedil Egrave Eacute Ecirc Euml Igrave Iacute Icirc Iuml"
            + " ETH Ntilde Ograve Oacute Ocirc Otilde Ouml times Oslash Ugrave Uacute Ucirc Uuml Yacute THORN szlig"
            + " agrave aacute acirc atilde auml aring aelig ccedil egrave eacute ecirc euml igrave iacute icirc iuml"
            + " eth ntilde ograve oacute ocirc otilde ouml divide oslash ugrave uacute ucirc uuml yacute thorn yuml";
    /** Greek letters from 913 to 969; "-" marks the unused 930 and the gap from 938 to 944. */
    private static final String GREEK = "Alpha Beta Gamma Delta Epsilon Zeta Eta Theta Iota Kappa Lambda Mu Nu Xi Omicron Pi Rho -"
            + " Sigma Tau Upsilon Phi Chi Psi Omega - - - - - - -"
            + " alpha beta gamma delta epsilon zeta eta theta iota kappa lambda mu nu xi omicron pi rho sigmaf"
            + " sigma tau upsilon phi chi psi omega";
    /** The other entities, as name and code pairs. */
    private static final String OTHERS = "quot 34 amp 38 lt 60 gt 62 OElig 338 oelig 339 Scaron 352 scaron 353 Yuml 376"
            + " fnof 402 circ 710 tilde 732 thetasym 977 upsih 978 piv 982"
            + " ensp 8194 emsp 8195 thinsp 8201 zwnj 8204 zwj 8205 lrm 8206 rlm 8207 ndash 8211 mdash 8212"
            + " lsquo 8216 rsquo 8217 sbquo 8218 ldquo 8220 rdquo 8221 bdquo 8222 dagger 8224 Dagger 8225"
            + " bull 8226 hellip 8230 permil 8240 prime 8242 Prime 8243 lsaquo 8249 rsaquo 8250 oline 8254"
            + " frasl 8260 euro 8364 image 8465 weierp 8472 real 8476 trade 8482 alefsym 8501"
            + " larr 8592 uarr 8593 rarr 8594 darr 8595 harr 8596 crarr 8629 lArr 8656 uArr 8657 rArr 8658"
            + " dArr 8659 hArr 8660 forall 8704 part 8706 exist 8707 empty 8709 nabla 8711 isin 8712"
            + " notin 8713 ni 8715 prod 8719 sum 8721 minus 8722 lowast 8727 radic 8730 prop 8733 infin 8734"
            + " ang 8736 and 8743 or 8744 cap 8745 cup 8746 int 8747 there4 8756 sim 8764 cong 8773"
            + " asymp 8776 ne 8800 equiv 8801 le 8804 ge 8805 sub 8834 sup 8835 nsub 8836 sube 8838"
            + " supe 8839 oplus 8853 otimes 8855 perp 8869 sdot 8901 lceil 8968 rceil 8969 lfloor 8970"
            + " rfloor 8971 lang 9001 rang 9002 loz 9674 spades 9824 clubs 9827 hearts 9829 diams 9830";

    /**
     * The single shared table; the constructor is private, so all escaping goes through this
     * instance.
     */
    public static final EntityTables html = new EntityTables();

    /**
     * Filled once in the constructor and only read afterwards.
     */
    private final HashMap<Integer, String> names = new HashMap<Integer, String>();

    private EntityTables() {
        // For example, index 73 of LATIN1 is eacute, so code point 160 + 73 = 233 maps to it.
        addRun(160, LATIN1);
        addRun(913, GREEK);
        // The words come as name then code, so their count must stay even, since each step reads
        // pairs[i + 1].
        String[] pairs = OTHERS.split(" ");
        for (int i = 0; i < pairs.length; i += 2) {
            this.names.put(Integer.valueOf(pairs[i + 1]), pairs[i]);
        }
    }

    /**
     * A "-" keeps the later names in their positions while leaving that code point unmapped.
     */
    private void addRun(int first, String run) {
        String[] list = run.split(" ");
        for (int i = 0; i < list.length; i++) {
            if (!list[i].equals("-")) {
                this.names.put(first + i, list[i]);
            }
        }
    }

    /** Writes s with each named character as &name; and any other non-ASCII one as &#code;. */
    public void escape(Writer writer, String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            int c = s.codePointAt(i);
            // A supplementary character takes two chars, so the low surrogate is skipped once its
            // code point has been read.
            if (Character.isSupplementaryCodePoint(c)) {
                i++;
            }
            String name = this.names.get(c);
            if (name != null) {
                writer.write('&');
                writer.write(name);
                writer.write(';');
            } else if (c > 0x7F) {
                writer.write("&#");
                writer.write(Integer.toString(c, 10));
                writer.write(';');
            } else {
                // ASCII characters other than the four named ones (", &, < and >) pass through
                // unchanged.
                writer.write(c);
            }
        }
    }
}
