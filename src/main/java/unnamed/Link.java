/*
 * Holds one link's text and two integer values, kind and index, set by the constructor.
 */
package unnamed;

public final class Link {
        public String text;
        public int kind;
        public int index;

        public Link(String text, int kind, int index) {
                this.text = text;
                this.kind = kind;
                this.index = index;
        }

}
