#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml from the committed R class.

aapt v1 gives every resource that public.xml does not pin the next free slot of its type,
so each shipped resource is pinned to the id the committed R gives it. Run it from the
project's root after adding or removing a resource: python3 tools/pin-ids.py
"""
import os, re, sys

R = "src/main/java/com/dornemex/fdc/bi/vanke_bi/R.java"
RES = "src/main/res"
committed, kind = {}, None
for line in open(R, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r"\s*public static final int (\w+) = (0x[0-9a-fA-F]+|\d+);", line)
    if m and kind != "styleable":
        committed[(kind, m.group(1))] = int(m.group(2), 0)

found, ids = set(), set()
VALUE_TYPES = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
               "integer": "integer", "array": "array", "string-array": "array",
               "integer-array": "array", "attr": "attr"}
for folder in sorted(os.listdir(RES)):
    kind = folder.split("-")[0]
    for name in sorted(os.listdir(os.path.join(RES, folder))):
        path = os.path.join(RES, folder, name)
        text = open(path, encoding="utf-8", errors="replace").read() if not name.endswith(".png") else ""
        if kind == "values":
            if name in ("public.xml", "ids.xml"):
                continue
            for tag, res in re.findall(r"<([\w-]+)\s+name=\"([\w.]+)\"", text):
                if tag in VALUE_TYPES:
                    found.add((VALUE_TYPES[tag], res.replace(".", "_")))
            for res in re.findall(r"<item\s+type=\"id\"\s+name=\"(\w+)\"", text):
                ids.add(res)
        else:
            found.add((kind, name.split(".")[0]))
        ids.update(re.findall(r"@\+id/(\w+)", text))
found.update(("id", i) for i in ids)

missing = sorted(f"{k}/{n}" for k, n in found if (k, n) not in committed)
if missing:
    sys.exit("not in the committed R: " + ", ".join(missing))
names = {}
for folder in os.listdir(RES):
    if folder.startswith("values"):
        for name in os.listdir(os.path.join(RES, folder)):
            for tag, res in re.findall(r"<([\w-]+)\s+name=\"([\w.]+)\"", open(os.path.join(RES, folder, name), encoding="utf-8").read()):
                names[res.replace(".", "_")] = res
with open(os.path.join(RES, "values/public.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by tools/pin-ids.py: every shipped resource pinned to its id in the committed R. -->\n<resources>\n')
    for k, n in sorted(found, key=lambda f: committed[f]):
        out.write(f'    <public type="{k}" name="{names.get(n, n) if k == "style" else n}" id="0x{committed[(k, n)]:08x}" />\n')
    out.write("</resources>\n")
with open(os.path.join(RES, "values/ids.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by tools/pin-ids.py: ids pinned in public.xml must be declared before layouts are compiled. -->\n<resources>\n')
    for i in sorted(ids):
        out.write(f'    <item type="id" name="{i}" />\n')
    out.write("</resources>\n")
