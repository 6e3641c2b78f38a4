package cn.obnotra.iov.app.messages.voice.msc.recognizer;

import cn.obnotra.iov.app.messages.voice.msc.util.Parameter;

/**
 * Prepares a recognizer T (builds a grammar, uploads hot words) with its parameters; getObject
 * gives what the recognition then uses (O, e.g. the grammar id).
 */
public interface IRecognizerRenderer<T, O> {
    O getObject();

    Parameter getParameters();

    void doWork(T object);
}
