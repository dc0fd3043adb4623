/*
 * Serializable holder for one instance: an in-use flag, a number and a public list of strings that
 * Serializer_instance writes to JSON under the key "donnee".
 */
package utility;

import java.io.Serializable;
import java.util.ArrayList;

public class Instance implements Serializable {

    /**
     * So why do we need a serialVersionUID?
     * Suppose that you have a Student class which is Serializable, and you create an instance of it,
     * write it in an ObjectOutputStream, then serialize it, but don't deserialize it yet.
     * Now if you change the Student class slightly, say by adding a new field "address",
     * your on-disk instance would not be able to be deserialized.
     * It will throw an java.io.InvalidClassException. What could save you here is the serialVersionUID.
     * When you deserialize an object, Java compares serialVersionUID of the serialized object and the class,
     * and if they are equals, then only it will try to deserialize, it there is any difference it will throw an exception, like earlier.
     * It's one of the Serialization best practices, always define an serialVersionUID in
     * your Serializable classes because you are not able to deserialize the object you have written to
     * disk especially if the Serializable classes undergo any change. You can generate
     * these IDs by the serialver utility provided with JDK or easily in an IDE like Eclipse.
     *
     */
    public static final long serialVersionUID = 42L;
    /**
     * Defaults to false until setIsinuse is called.
     */
    private boolean isinuse;
    /**
     * A boxed Double, so getnumero returns null until setNumero is called.
     */
    private Double numero;
    /**
     * Public and created empty. getdonnees returns this same list, not a copy, so any change made
     * through it appears in the next Serializer_instance.Save.
     */
    public ArrayList<String> Lesdonnees = new ArrayList<>();

    /**
     *
     * @return boolean
     */
    public boolean getuse() {
        return isinuse;
    }

    /**
     *
     * @return Number
     */
    public Double getnumero() {
        return numero;
    }

    /**
     *
     * @return ArrayList of String
     */
    public ArrayList<String> getdonnees() {
        return Lesdonnees;
    }
    /**
     *
     * @param isinuse
     */
    public void setIsinuse(boolean isinuse) {
        this.isinuse = isinuse;
    }

    /**
     *
     * @param numero
     */
    public void setNumero(Double numero) {
        this.numero = numero;
    }
    /**
     *
     * @param data
     */
    public void setLesdonnees(ArrayList<String> data) {
        // Replaces the reference. Passing null makes getdonnees return null and Save store a null
        // "donnee" value.
        this.Lesdonnees = data;
    }

    @Override
    public String toString() {
        // Shows only the list; the flag and the number are left out.
        return "Instance{" + "Lesdonnees=" + Lesdonnees + '}';
    }
}
