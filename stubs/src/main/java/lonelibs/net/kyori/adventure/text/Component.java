// Stand-in for adventure (relocated Component): a plain text value compared with equals.
package lonelibs.net.kyori.adventure.text;

public interface Component {
    String content();

    static Component text(String content) {
        return new Text(content);
    }

    record Text(String content) implements Component {
    }
}
